/*
 * Draws text together with a tinted image in one of two ways, chosen by isMasked. When the row is
 * not masked, willRender draws the image tinted with backgroundColor before the text as a plain
 * background, and it can switch the text to black or white first. When the row is masked,
 * didRender runs the superclass first and then draws the image with SRC_OUT. The image is kept
 * only where the canvas was transparent, so the text already drawn becomes a cut-out. The image
 * insets shrink the text frame, and masked rows also shift each element's frame up by the top
 * inset.
 */
package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.support.annotation.ColorInt

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * This row uses an image as background
 *
 */
open class TextDesignRowMasked(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    protected val image: ImageSource?,
    imageInsets: MultiRect,
    protected val capInsets: Rect? = null,
    @ColorInt var backgroundColor: Int
) : TextDesignRowSingle(words, width, attributes) {

    private var masked = false

    /**
     * The getter is true when either the stored flag or isUsedInInvertedLayout is set, so an
     * inverted layout forces masking even after isMasked is set to false.
     */
    var isMasked: Boolean
        get() {
            return masked || isUsedInInvertedLayout
        }
        set(value) {
            masked = value
        }

    var isUsedInInvertedLayout: Boolean = false

    /**
     * A new rect is obtained on every access. For example, a frame spanning 0..100 horizontally
     * with left inset 10 and right inset 5 gives 10..95.
     */
    override val textFrame: MultiRect
        get() = MultiRect.obtain(frame).apply {
            top += imageInsets.top
            left += imageInsets.left
            right -= imageInsets.right
            bottom -= imageInsets.bottom
        }

    var autoAdjustTextColor: Boolean = true

    /**
     * This passes the constructor insets to set on the inherited imageInsets and starts the row as
     * masked.
     */
    init {
        this.imageInsets.set(imageInsets)
        this.autoAdjustTextColor = true
        this.isMasked = true
    }

    override fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        return MultiRect.obtain(super.textFrame(element = element, fontSize = fontSize)).also {
            // The frame moves up by the top inset only in masked mode.
            if (isMasked) it.offset(0f, -imageInsets.top)
        }
    }

    override fun willRender(canvas: Canvas) {
        if (autoAdjustTextColor && !isMasked) {
            // The sum equals 765 only for pure white (255,255,255), which gets black text. Any
            // other color, even (255,255,254), gets white text.
            if ((Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor)) == 255 * 3) {
                attributes.textColor = Color.BLACK
            } else {
                attributes.textColor = Color.WHITE
            }
        }
        // This runs before the text is drawn, so here the image sits behind the glyphs, stretched
        // with FIT and capInsets.
        if (!isMasked && !isUsedInInvertedLayout) {
            image?.let {
                val paint = Paint().apply { isAntiAlias = true; isFilterBitmap = true }
                paint.setTintColorFilter(backgroundColor)

                canvas.drawImage(it, frame, paint, ImageDrawMode.FIT, capInsets)
            }
        }
    }

    override fun didRender(canvas: Canvas) {
        // The superclass runs first, so the text is already on the canvas when SRC_OUT is applied
        // below.
        super.didRender(canvas)
        if (isMasked || isUsedInInvertedLayout) {
            image?.let {
                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true

                    setTintColorFilter(backgroundColor)
                    // With SRC_OUT, tinted image pixels survive only where the destination alpha
                    // is zero, and the earlier drawing under the image is cleared.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                }


                canvas.drawImage(it, frame, paint, ImageDrawMode.FIT, capInsets)
            }
        }
    }

}
