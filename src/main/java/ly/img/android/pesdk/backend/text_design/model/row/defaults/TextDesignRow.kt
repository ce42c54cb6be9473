package ly.img.android.pesdk.backend.text_design.model.row.defaults

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.min
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A row of a text design. [layout] measures its words into [elements] and sets its height; the
 * render methods draw it with its top-left corner at the canvas origin.
 */
abstract class TextDesignRow(val words: Words, width: Float, val attributes: TextDesignAttributes) {

    /**
     * The width is given; the height is set by the layout.
     */
    val size = SizeValue(width, 0f)

    /**
     * The row's area, (0, 0, size), as a new rect on each read.
     */
    val frame: MultiRect
        get() = MultiRect.obtain(0f, 0f, size.width, size.height)

    /**
     * The room an image around the text keeps free on each side; zero unless a subclass sets it.
     */
    val imageInsets: MultiRect = MultiRect.permanent(0f, 0f, 0f, 0f)

    /**
     * The area of the text.
     */
    open val textFrame: MultiRect
        get() = frame

    /**
     * Empty until layout runs, and render draws nothing before then.
     */
    var elements: List<TextDesignElement> = emptyList()
        protected set

    /**
     * Measures the words into elements; rows that derive their height set it here.
     */
    abstract fun calculateLayoutElements(): List<TextDesignElement>

    /**
     * This must run again after the size changes, as TextDesignMasked does after squaring a row.
     */
    fun layout() {
        elements = calculateLayoutElements()
    }

    /**
     * The area that [element], measured at [fontSize], is drawn into.
     */
    open fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect = MultiRect.obtain(element.frame)

    open fun willRender(canvas: Canvas) {}

    /**
     * Draws each element's text in its font and the text colour, scaled uniformly to fit its text
     * frame and centred in it; the scale is kept in the element. With fixOffset the glyphs' left
     * edge is placed, otherwise the pen position.
     */
    open fun render(canvas: Canvas) {
        // One paint serves all elements; the typeface is set per element.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = attributes.textColor; textSize = REFERENCE_SIZE }
        for (element in elements) {
            val font = DrawableFont(element.font)
            val bounds = font.boundsOf(element.text, REFERENCE_SIZE)
            val rect = textFrame(element, REFERENCE_SIZE)
            // For example, bounds of 4000×700 in an 800×200 rect give scale min(0.2, 0.286) = 0.2,
            // drawn at 800×140 with 30 pixels above and below.
            val scale = min(rect.width / bounds.width, rect.height / bounds.height)
            // Empty text gives zero bounds and so an infinite or NaN scale; such an element is
            // skipped and keeps its previous scale.
            if (!(scale > 0f && scale.isFinite())) continue
            element.scale = scale
            paint.typeface = font.font
            canvas.save()
            canvas.translate(rect.left + (rect.width - bounds.width * scale) / 2, rect.top + (rect.height - bounds.height * scale) / 2)
            canvas.scale(scale, scale)
            // A y of -bounds.top puts the top of the glyphs, not the baseline, at the frame's top.
            canvas.drawText(element.text, if (element.fixOffset) -bounds.left else 0f, -bounds.top, paint)
            canvas.restore()
        }
    }

    open fun didRender(canvas: Canvas) {}

    companion object {
        /**
         * The text size at which texts are measured before they are scaled to their frames.
         */
        const val REFERENCE_SIZE = 1000f
    }
}
