// A plain stand-in for the editor host's event call interface of TransformSettings.HORIZONTAL_FLIP.
package ly.img.android.events;

public interface $EventCall_TransformSettings_HORIZONTAL_FLIP {
  interface Synchrony<T> {
    void $callEvent_TransformSettings_HORIZONTAL_FLIP(T object);
  }
}
