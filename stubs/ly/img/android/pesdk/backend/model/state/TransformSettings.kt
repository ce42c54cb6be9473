// A plain stand-in for the editor host's TransformSettings: whether the image is flipped horizontally.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class TransformSettings : StateObservable() {
  var isHorizontalFlipped: Boolean = false
    set(value) {
      if (field != value) {
        field = value
        dispatchEvent("TransformSettings.HORIZONTAL_FLIP")
      }
    }
}
