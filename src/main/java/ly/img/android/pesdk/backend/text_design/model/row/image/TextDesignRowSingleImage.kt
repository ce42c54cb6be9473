/*
 * Draws a single image, instead of text, into the row's text frame, tinted with the row's text
 * color. The row is built with empty Words and TextDesignAttributes.DUMMY, and its height comes
 * from the constructor. The only layout element is an empty-text element whose frame copies
 * textFrame, so the layout reserves the area the image fills. At render time, a new Paint with
 * anti-aliasing and bitmap filtering applies the tint, and drawingModeAspectFit selects the draw
 * mode.
 */
package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint

import kotlin.jvm.JvmField

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * This row uses an image
 *
 */
open class TextDesignRowSingleImage(
    width: Float,
    height: Float,
    protected var image: ImageSource = decorative1,
    protected var drawingModeAspectFit: Boolean = false
) : TextDesignRow(Words(), width, TextDesignAttributes.DUMMY) {

    /**
     * Shared image sources kept as Java static fields; decorative1 is also the constructor's
     * default image.
     */
    public companion object {

        /** Dummy images */
        @JvmField val decorative1 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_01)

        @JvmField val decorative2 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_02)

        @JvmField val decorative3 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_05)

        @JvmField val decorative4 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_06)

        @JvmField val celebrate1 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_03)

        @JvmField val celebrate2 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_04)

        @JvmField val celebrate3 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_05)

    }

    /**
     * The superclass constructor is given only the width, so the height argument is stored here.
     */
    init {
        size.height = height
    }


    /**
     * Returns one element with empty text, a MultiRect obtained from textFrame and the attributes'
     * font, so the row takes part in layout without producing glyphs.
     */
    override fun calculateLayoutElements(): List<TextDesignElement> =
        arrayListOf(
            TextDesignElement(
                text = "",
                frame = MultiRect.obtain(textFrame),
                font = attributes.font
            )
        )

    override fun render(canvas: Canvas) {
        val paint = Paint().apply { isAntiAlias = true;isFilterBitmap = true }

        // The tint color comes from attributes.textColor, so callers recolor the image by changing
        // the text color.
        paint.setTintColorFilter(attributes.textColor)

        // A true drawingModeAspectFit selects ImageDrawMode.CENTER, and false selects
        // ImageDrawMode.FIT.
        canvas.drawImage(image, textFrame, paint, if (drawingModeAspectFit) ImageDrawMode.CENTER else ImageDrawMode.FIT)
    }

}
