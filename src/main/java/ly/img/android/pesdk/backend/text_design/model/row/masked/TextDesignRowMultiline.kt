/*
 * Lays out and draws one block of multi-line text inside a masked text-design row, fitted to the
 * row frame minus the image insets. calculateLayoutElements builds a single element and may grow
 * the row height to hold it. textFrame places that text by alignment or vertical centering, and
 * textBoundsOfElement measures it through one shared TextInBoundsDrawer. render recomputes the
 * frame on every call and scales the drawer's real bounds into it, so it draws whatever text the
 * most recent measurement loaded.
 */
package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.Size
import android.text.TextPaint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.butMin
import kotlin.math.min

open class TextDesignRowMultiline(words: Words,
                                  width: Float,
                                  attributes: TextDesignAttributes,
                                  image: ImageSource?,
                                  imageInsets: MultiRect,
                                  capInsets: Rect? = null,
                                  backgroundColor: Int,
                                  var centerOffset: Float = 0.0f,
                                  var sizeToFitContent: Boolean = false,
                                  var textScaleFactor: Float = 0.95f,
                                  var minimumHeight: Float = 0.0f,
                                  var centeredVertically: Boolean = false) :
        TextDesignRowMasked(words, width, attributes, image, imageInsets, capInsets, backgroundColor) {

    /**
     * Shared by measuring and drawing: textBoundsOfElement loads text into it and render draws its
     * current content, so each element must be measured right before it is drawn.
     */
    private val textInBoundsDrawer: TextInBoundsDrawer by lazy {
        TextInBoundsDrawer().apply {
            inWordBreakAllowed = false
            useRealWidth = true
            lineSpacing = attributes.lineSpacing
        }
    }

    override fun calculateLayoutElements(): List<TextDesignElement> {
        // Only the first word group becomes an element. textFrame does not read the fontSize
        // argument; the size comes from textBoundsOfElement.
        val layoutElement = TextDesignElement(words[0], textFrame, attributes.font).apply {
            frame.set(textFrame(this, 1000f))
        }
        // A height of 1 or less counts as unset. Example: insets 10 and 10 with text height 80
        // give a height of 100.
        if (sizeToFitContent || size.height <= 1) {
            size.height = imageInsets.top + layoutElement.frame.height + imageInsets.bottom
        }
        // This runs after the fit step, so minimumHeight also applies to a height derived from the
        // text.
        size.height = size.height.butMin(minimumHeight)

        return arrayListOf(layoutElement)
    }

    override fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        // Only horizontal insets are applied here; the vertical position is set below.
        val insetRect = MultiRect.obtain(frame).apply {
            left += imageInsets.left
            right -= imageInsets.right
        }
        val textDimensions = textBoundsOfElement(element)

        // With sizeToFitContent the vertical insets are included, so the LEFT and CENTER branches
        // place the text against the padded height.
        val textHeight = if (sizeToFitContent) {
            imageInsets.top + textDimensions[1] + imageInsets.bottom
        } else {
            textDimensions[1]
        }

        if (centeredVertically) {
            // Example: frame height 200, insets 10 and 10, text 80 give top = 10 + (200 - 20 - 80)
            // / 2 = 60.
            insetRect.top = imageInsets.top + (frame.height - imageInsets.top - imageInsets.bottom - textDimensions[1]) / 2
        } else when (attributes.alignment) {
            // LEFT anchors the text at the bottom: frame 200, textHeight 80 and bottom inset 10
            // give top 110.
            Paint.Align.LEFT ->
                insetRect.top = frame.height - textHeight - imageInsets.bottom
            Paint.Align.CENTER -> {
                // centerOffset shifts the text by a fraction of its height: 0.1 with height 80
                // moves it down 8.
                insetRect.top = (frame.height - textHeight) / 2 + centerOffset * textHeight
                insetRect.left += (insetRect.width - textDimensions[0]) / 2
            }
            Paint.Align.RIGHT -> {
                // RIGHT anchors the text at the top inset and flush with the inset right edge.
                insetRect.top = imageInsets.top
                insetRect.left = insetRect.right - textDimensions[0]
            }
            else -> throw RuntimeException("Unsupported alignment mode")
        }
        // Width and height are set after left and top, so the computed origin is kept.
        insetRect.width = textDimensions[0]
        insetRect.height = textDimensions[1]


        return insetRect
    }

    /** Returns the scaled text width, the scaled text height and the scale used. */
    @Size(3)
    protected fun textBoundsOfElement(layoutElement: TextDesignElement): FloatArray {
        val insetRect = MultiRect.obtain(frame).apply {
            top += imageInsets.top
            left += imageInsets.left
            right -= imageInsets.right
            bottom -= imageInsets.bottom
        }

        textInBoundsDrawer.setText(layoutElement.text, true, textStyleForFont(layoutElement.font))

        // The aspect-fit line search runs only for a fixed usable height; otherwise the text keeps
        // its natural line breaks.
        if (insetRect.height > 1 && !sizeToFitContent) {
            textInBoundsDrawer.searchAndSetAspectFit(insetRect.aspect.toFloat())
        }

        val bounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())
        // Text fills the inset width times textScaleFactor. Example: width 300, bounds 1500 and
        // factor 0.95 give 0.19.
        val scale = insetRect.width / bounds.width * textScaleFactor

        insetRect.recycle()

        return floatArrayOf(bounds.width * scale, bounds.height * scale, scale).also {
            bounds.recycle()
        }
    }

    fun textStyleForFont(font: FontAsset): TextPaint {
        return DrawableFont(font).let { drawableFont ->
            TextPaint().apply {
                typeface = drawableFont.font
                isAntiAlias = true
                isFilterBitmap = true
                textAlign = Paint.Align.LEFT
            }
        }.apply {
            // This overrides the LEFT set above. The large reference size is scaled down later.
            textAlign = attributes.alignment
            textSize = 1000f
            color = attributes.textColor
        }
    }

    override fun render(canvas: Canvas) {
        for (layoutElement in elements) {
            val textRect = textFrame(layoutElement, 1000f)
            val bounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())
            // textFrame's size is the bounds times one scale, so both ratios normally match; min
            // keeps the aspect if they differ.
            val scaleValue = min(textRect.width / bounds.width, textRect.height / bounds.height)

            canvas.apply {
                save()
                // Move to the frame corner, scale, then shift so the bounds' top-left lands on
                // that corner.
                translate(textRect.left, textRect.top)
                scale(scaleValue, scaleValue)
                translate(-bounds.left, -bounds.top)
                textInBoundsDrawer.draw(canvas)
                restore()
            }
            bounds.recycle()
        }
    }
}
