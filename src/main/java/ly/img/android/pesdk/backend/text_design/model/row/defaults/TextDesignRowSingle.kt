package ly.img.android.pesdk.backend.text_design.model.row.defaults

import android.graphics.Canvas
import android.graphics.Matrix
import kotlin.math.abs
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * All words on one line, filling the width; the height follows from the text.
 */
open class TextDesignRowSingle(words: Words, width: Float, attributes: TextDesignAttributes) :
    TextDesignRow(words, width, attributes) {

    /**
     * The horizontal skew of the drawn text about the row's vertical centre; 0 draws it upright.
     */
    var shearingAngle = 0f

    override fun calculateLayoutElements(): List<TextDesignElement> {
        val text = words.joinToString(" ")
        val bounds = DrawableFont(attributes.font).boundsOf(text, REFERENCE_SIZE)
        // With no text width there are no elements and the height stays as it was.
        if (!(bounds.width > 0f)) return emptyList()
        val ratio = bounds.height / bounds.width
        // The skew widens the text by |shearingAngle| * height, so the text leaves room for it.
        val textWidth = (size.width - imageInsets.left - imageInsets.right) / (1 + abs(shearingAngle) * ratio)
        // For example, width 1000, no image insets, ratio 0.2 and angle 0.25 give a text width of
        // 1000 / 1.05 ≈ 952.4 and a height of ≈ 190.5; the skew adds ≈ 47.6, totalling 1000.
        size.height = imageInsets.top + textWidth * ratio + imageInsets.bottom
        // textFrame is read after the height is set, because it is a fresh rect of the current
        // size.
        return listOf(TextDesignElement(text, textFrame, attributes.font, fixOffset = true))
    }

    override fun render(canvas: Canvas) {
        canvas.save()
        // Skewing about the vertical centre leaves the middle in place; top and bottom shift
        // opposite ways by angle × height / 2.
        canvas.concat(Matrix().apply { setSkew(shearingAngle, 0f, 0f, size.height / 2) })
        super.render(canvas)
        canvas.restore()
    }
}
