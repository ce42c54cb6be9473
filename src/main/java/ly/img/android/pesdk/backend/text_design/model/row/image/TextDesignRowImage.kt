package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * A single line between two images, each as high as the text, the whole filling the width.
 */
open class TextDesignRowImage(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    protected val leftImage: ImageSource,
    protected val rightImage: ImageSource
) : TextDesignRowSingle(words, width, attributes) {

    /**
     * This replaces the parent layout, so imageInsets and shearingAngle take no part in sizing
     * here.
     */
    override fun calculateLayoutElements(): List<TextDesignElement> {
        val text = words.joinToString(" ")
        val bounds = DrawableFont(attributes.font).boundsOf(text, REFERENCE_SIZE)
        if (!(bounds.width > 0f)) return emptyList()
        // Each image keeps its aspect at the text's height, a gap away from the text.
        val scale = size.width / (bounds.width + bounds.height * (aspect(leftImage) + aspect(rightImage) + 2 * GAP))
        size.height = bounds.height * scale
        val left = size.height * (aspect(leftImage) + GAP)
        return listOf(TextDesignElement(text, MultiRect.obtain(left, 0f, left + bounds.width * scale, size.height), attributes.font, fixOffset = true))
    }

    /**
     * Draws both images in the text colour, then the text.
     */
    override fun render(canvas: Canvas) {
        // The images are drawn before super.render, so the skew in TextDesignRowSingle.render
        // slants only the text.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { setTintColorFilter(attributes.textColor) }
        val height = size.height
        canvas.drawImage(leftImage, MultiRect.obtain(0f, 0f, height * aspect(leftImage), height), paint, ImageDrawMode.FIT)
        canvas.drawImage(rightImage, MultiRect.obtain(size.width - height * aspect(rightImage), 0f, size.width, height), paint, ImageDrawMode.FIT)
        super.render(canvas)
    }

    /**
     * Width over height of the image's bitmap.
     */
    private fun aspect(image: ImageSource) = image.bitmap.width.toFloat() / image.bitmap.height

    private companion object {
        /**
         * The gap between each image and the text, relative to the text's height.
         */
        const val GAP = 0.2f
    }
}
