// A plain stand-in for the editor host's EditorShowState: the world transformation of the editor view.
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class EditorShowState : StateObservable() {
  private val transformation = Matrix()

  /** A copy of the current world transformation. */
  val worldTransformation: Matrix
    get() = Matrix(transformation)

  fun setWorldTransformation(matrix: Matrix) {
    transformation.set(matrix)
    dispatchEvent("EditorShowState.TRANSFORMATION")
  }
}
