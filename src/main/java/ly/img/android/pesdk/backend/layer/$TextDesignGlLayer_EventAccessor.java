package ly.img.android.pesdk.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This class holds all given and needed event calls by the given GL layer<br>
 * The event calls are hard coded and must have the given name of the corresponding event call.
 *
 * @see $EventSet
 */
@Deprecated
public class $TextDesignGlLayer_EventAccessor extends $EventSet
    implements $EventCall_EditorShowState_TRANSFORMATION.MainThread<TextDesignGlLayer>,
    $EventCall_TransformSettings_HORIZONTAL_FLIP.Synchrony<TextDesignGlLayer> {
  /**
   * Event names must match the event call interfaces this class implements. They are grouped by
   * delivery thread.
   */
  private static final String[] eventNames = {"TransformSettings.HORIZONTAL_FLIP"};
  private static final String[] mainThreadEventNames = {"EditorShowState.TRANSFORMATION"};

  @Override
  public synchronized void add(final Object rawObject) {
    final TextDesignGlLayer object = (TextDesignGlLayer) rawObject;
    super.add(object);

    // Only state models listed in initStates are pushed right away. A layer added before its state
    // is initialised gets its first values through the regular event calls instead.
    if (initStates.contains("EditorShowState.TRANSFORMATION")) {
      //Send at least once the initial state at this point in time.
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          object.onWorldTransformationChanged(getStateModel(EditorShowState.class));
        }
      });
    }
    if (initStates.contains("TransformSettings.HORIZONTAL_FLIP")) {
      //Send at least once the initial state at this point in time.
      object.onFlipImage(getStateModel(TransformSettings.class));
    }
  }

  //Syncron---------------------------------------------------------------------------------------- BEGIN
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public void $callEvent_EditorShowState_TRANSFORMATION_MAIN_TREAD(TextDesignGlLayer object) {
    object.onWorldTransformationChanged(getStateModel(EditorShowState.class));
  }

  @Override
  public void $callEvent_TransformSettings_HORIZONTAL_FLIP(TextDesignGlLayer object) {
    object.onFlipImage(getStateModel(TransformSettings.class));
  }
  //Syncron------------------------------------------------------------------------------------------ END

}
