// A plain stand-in for the editor host's event call interface of EditorShowState.TRANSFORMATION.
package ly.img.android.events;

public interface $EventCall_EditorShowState_TRANSFORMATION {
  interface MainThread<T> {
    void $callEvent_EditorShowState_TRANSFORMATION_MAIN_TREAD(T object);
  }
}
