/*
 * Draws up to four tinted images in bands along the top, left, right and bottom edges of the
 * canvas, each band as deep as a fraction of the matching inset. render turns the relative insets
 * into absolute ones using the canvas width. Then, for each non-null image, it resets one shared
 * pooled rect to the full area, cuts it down to that side's band and draws the image centred in
 * it. The companion holds four ready-made presets built from drawable resources.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint

import kotlin.LazyThreadSafetyMode

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * Text design background that draws up to four images along the edges of the canvas.
 * Each image fills the given fraction of the corresponding inset.
 */
class TextDesignEqualWidthBackground(
  val topImage: ImageSource? = null,
  val leftImage: ImageSource? = null,
  val rightImage: ImageSource? = null,
  val bottomImage: ImageSource? = null,
  val topImageFillRate: Float = 1f,
  val leftImageFillRate: Float = 1f,
  val rightImageFillRate: Float = 1f,
  val bottomImageFillRate: Float = 1f
) : TextDesignBackground {

  /**
   * Built on first use in render and reused on every later call. NONE mode means the
   * initialisation takes no lock.
   */
  private val paint by lazy(LazyThreadSafetyMode.NONE) {
    Paint().apply {
      isFilterBitmap = true
      isAntiAlias = true
    }
  }

  companion object {
    /**
     * The positional order is top, left, right and bottom images, then their fill rates. The first
     * and last presets use all four sides with one drawable shared by left and right. The second
     * uses left, right and bottom, and the third uses top and bottom.
     */
    val backgrounds: Array<TextDesignEqualWidthBackground> = arrayOf(
      TextDesignEqualWidthBackground(
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_1),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_2),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_2),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_3),
        0.8f, 0.6f, 0.6f, 0.8f
      ),
      TextDesignEqualWidthBackground(
        leftImage = ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_1),
        rightImage = ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_1),
        bottomImage = ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_2),
        leftImageFillRate = 0.6f,
        rightImageFillRate = 0.6f,
        bottomImageFillRate = 0.6f
      ),
      TextDesignEqualWidthBackground(
        topImage = ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background3_1),
        bottomImage = ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background3_2),
        topImageFillRate = 0.6f,
        bottomImageFillRate = 0.6f
      ),
      TextDesignEqualWidthBackground(
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_1),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_3),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_3),
        ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_2),
        0.1f, 0.6f, 0.6f, 0.6f
      )
    )
  }

  override fun render(
    canvas: Canvas,
    size: SizeValue,
    relativeInsets: MultiRect,
    color: Int,
    pseudoRandom: PseudoRandom
  ) {
    // All four insets are scaled by the width alone, top and bottom included. For example, a 0.1
    // top inset on a 500-wide canvas becomes 50.
    val insets = MultiRect.obtain(relativeInsets).scaleSize(size.width)
    val drawArea = MultiRect.obtain(0f, 0f, size.width, size.height)

    // The tint is set once on the shared paint, so every image drawn below gets the same colour.
    paint.setTintColorFilter(color)

    // One scratch rect serves all four bands. Each block calls set(drawArea) first, so no band
    // inherits the previous band's edge.
    val drawRectDummy = MultiRect.obtain()

    topImage?.let { image ->
      drawRectDummy.apply {
        set(drawArea)
        // The top band is full width and runs down from the top edge. With a 50 top inset and rate
        // 0.8 it is 40 tall.
        bottom = drawArea.top + insets.top * topImageFillRate
      }
      canvas.drawImage(image, drawRectDummy, paint, ImageDrawMode.CENTER)
    }

    leftImage?.let { image ->
      drawRectDummy.apply {
        set(drawArea)
        // The left band is full height and is anchored at the left edge, leftImageFillRate of the
        // left inset wide.
        right = drawArea.left + insets.left * leftImageFillRate
      }
      canvas.drawImage(image, drawRectDummy, paint, ImageDrawMode.CENTER)
    }

    rightImage?.let { image ->
      drawRectDummy.apply {
        set(drawArea)
        // Mirrors the left band: it is anchored at the right edge and grows inward by
        // rightImageFillRate of the right inset.
        left = drawArea.right - insets.right * rightImageFillRate
      }
      canvas.drawImage(image, drawRectDummy, paint, ImageDrawMode.CENTER)
    }

    bottomImage?.let { image ->
      drawRectDummy.apply {
        set(drawArea)
        // The bottom band is full width and rises from the bottom edge by bottomImageFillRate of
        // the bottom inset.
        top = drawArea.bottom - insets.bottom * bottomImageFillRate
      }
      canvas.drawImage(image, drawRectDummy, paint, ImageDrawMode.CENTER)
    }

    // All three rects came from the MultiRect pool and are handed back once drawing is done.
    insets.recycle()
    drawArea.recycle()
    drawRectDummy.recycle()
  }
}
