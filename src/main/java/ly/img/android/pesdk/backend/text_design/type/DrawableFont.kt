package ly.img.android.pesdk.backend.text_design.type

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * A font asset's typeface, by which texts are measured.
 */
class DrawableFont(fontAsset: FontAsset) {

  val font: Typeface = fontAsset.typeface

  /**
   * The tight bounds of the glyphs of [text] at text size [size], relative to the pen position on
   * the baseline, so the top is negative.
   */
  fun boundsOf(text: String, size: Float): MultiRect {
    val bounds = Rect()
    // A fresh Paint per call leaves no shared paint state behind; getTextBounds fills an integer
    // Rect, so every returned edge is a whole pixel.
    Paint().apply { typeface = font; textSize = size }.getTextBounds(text, 0, text.length, bounds)
    return MultiRect.obtain(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
  }
}
