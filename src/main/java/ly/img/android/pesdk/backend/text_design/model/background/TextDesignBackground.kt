package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.support.annotation.ColorInt

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue

/**
 * Implementations get a size and insets relative to that size, and must not change the size while
 * rendering.
 */
interface TextDesignBackground {
  /**
   * This is the only method that TextDesignBackground must implement.
   *
   * @param canvas Canvas to draw on
   * @param size it present the size of the source canvas. And it should not be changed while rendering
   * @param relativeInsets relative inset based on size.
   * @param color color of the background.
   * @param pseudoRandom a random generator which can be used in rendering.
   */
  fun render(
    canvas: Canvas,
    size: SizeValue,
    relativeInsets: MultiRect,
    @ColorInt color: Int,
    pseudoRandom: PseudoRandom
  )
}
