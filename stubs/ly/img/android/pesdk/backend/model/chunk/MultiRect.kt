// A small working replacement of the editor SDK's core MultiRect: a float rectangle with a pool that
// simply hands out new rects.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF

class MultiRect private constructor(var left: Float, var top: Float, var right: Float, var bottom: Float) {

  /** Setting the width keeps [left]. */
  var width: Float
    get() = right - left
    set(value) { right = left + value }

  /** Setting the height keeps [top]. */
  var height: Float
    get() = bottom - top
    set(value) { bottom = top + value }

  val aspect: Double get() = width.toDouble() / height
  val centerX: Float get() = (left + right) / 2f
  val centerY: Float get() = (top + bottom) / 2f

  fun set(left: Float, top: Float, right: Float, bottom: Float): MultiRect = apply {
    this.left = left
    this.top = top
    this.right = right
    this.bottom = bottom
  }

  fun set(other: MultiRect): MultiRect = set(other.left, other.top, other.right, other.bottom)

  fun offset(dx: Float, dy: Float): MultiRect = set(left + dx, top + dy, right + dx, bottom + dy)

  /** Multiplies all four edges by [factor]. */
  fun scaleSize(factor: Float): MultiRect = set(left * factor, top * factor, right * factor, bottom * factor)

  /** True if this rect overlaps the given edges; touching edges do not count. Changes no rect. */
  fun intersects(left: Float, top: Float, right: Float, bottom: Float): Boolean =
    this.left < right && left < this.right && this.top < bottom && top < this.bottom

  fun toRectF() = RectF(left, top, right, bottom)

  /** The pool keeps nothing. */
  fun recycle() {}

  private fun edges() = floatArrayOf(left, top, right, bottom)

  override fun equals(other: Any?) = other is MultiRect && edges().contentEquals(other.edges())

  override fun hashCode() = edges().contentHashCode()

  override fun toString() = "MultiRect(left=$left, top=$top, right=$right, bottom=$bottom)"

  companion object {
    @JvmStatic fun obtain() = MultiRect(0f, 0f, 0f, 0f)
    @JvmStatic fun obtain(left: Float, top: Float, right: Float, bottom: Float) = MultiRect(left, top, right, bottom)
    @JvmStatic fun obtain(other: MultiRect) = MultiRect(other.left, other.top, other.right, other.bottom)
    @JvmStatic fun obtainEmpty() = obtain()
    @JvmStatic fun permanent(left: Float, top: Float, right: Float, bottom: Float) = MultiRect(left, top, right, bottom)
  }
}
