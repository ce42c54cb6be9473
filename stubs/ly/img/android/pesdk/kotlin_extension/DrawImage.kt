// A small working replacement of the editor SDK core's drawing extensions: images drawn into a rect
// (stretched, aspect-fit or as a nine-patch) and a tint filter.
package ly.img.android.pesdk.kotlin_extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.support.annotation.ColorInt
import kotlin.math.min
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect

enum class ImageDrawMode {
  /** Stretched over the whole rect. */
  FIT,
  /** Aspect-fit, centred in the rect. */
  CENTER
}

/**
 * Draws [image] into [rect]. With [capInsets] (image pixels: left, top, right, bottom widths) it is
 * drawn as a nine-patch: the corners keep their size (shrunk only if the rect is too small), the
 * edges and the middle stretch.
 */
fun Canvas.drawImage(image: ImageSource, rect: MultiRect, paint: Paint, mode: ImageDrawMode, capInsets: Rect? = null) {
  val bitmap = image.bitmap
  val target = when (mode) {
    ImageDrawMode.FIT -> rect.toRectF()
    ImageDrawMode.CENTER -> {
      val scale = min(rect.width / bitmap.width, rect.height / bitmap.height)
      val halfWidth = bitmap.width * scale / 2f
      val halfHeight = bitmap.height * scale / 2f
      RectF(rect.centerX - halfWidth, rect.centerY - halfHeight, rect.centerX + halfWidth, rect.centerY + halfHeight)
    }
  }
  if (capInsets == null) drawBitmap(bitmap, null, target, paint) else drawNinePatch(bitmap, target, capInsets, paint)
}

private fun Canvas.drawNinePatch(bitmap: Bitmap, target: RectF, caps: Rect, paint: Paint) {
  val scaleX = min(1f, target.width() / (caps.left + caps.right).coerceAtLeast(1))
  val scaleY = min(1f, target.height() / (caps.top + caps.bottom).coerceAtLeast(1))
  val srcX = intArrayOf(0, caps.left, bitmap.width - caps.right, bitmap.width)
  val srcY = intArrayOf(0, caps.top, bitmap.height - caps.bottom, bitmap.height)
  val dstX = floatArrayOf(target.left, target.left + caps.left * scaleX, target.right - caps.right * scaleX, target.right)
  val dstY = floatArrayOf(target.top, target.top + caps.top * scaleY, target.bottom - caps.bottom * scaleY, target.bottom)
  val src = Rect()
  val dst = RectF()
  for (column in 0..2) for (row in 0..2) {
    src.set(srcX[column], srcY[row], srcX[column + 1], srcY[row + 1])
    dst.set(dstX[column], dstY[row], dstX[column + 1], dstY[row + 1])
    if (!src.isEmpty && !dst.isEmpty) drawBitmap(bitmap, src, dst, paint)
  }
}

/** Makes the paint draw the image's alpha in [color]. */
fun Paint.setTintColorFilter(@ColorInt color: Int) {
  colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
