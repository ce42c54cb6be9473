/*
 * Builds a text design that uppercases its input and turns every line into a multiline row. Each
 * row gets a pseudo-randomly chosen alignment, no image and no mask. The row itself is built by
 * randomLayoutRow, and the parcel constructor leaves all restoring to the parent class.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignMultiline : TextDesignMasked {

    /**
     * The no-argument constructor uses ID and a single default font, so designs created this way
     * always start with the same font list.
     */
    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    companion object {
        @JvmField
        val ID: String = "imgly_text_design_multiline"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_abril_fatface_regular")

        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignMultiline> = object : Parcelable.Creator<TextDesignMultiline> {
            // Restoring goes through the Parcel constructor, which only delegates to the parent,
            // so this class adds no parcel fields of its own.
            override fun createFromParcel(source: Parcel): TextDesignMultiline = TextDesignMultiline(source)
            override fun newArray(size: Int): Array<TextDesignMultiline?> = arrayOfNulls(size)
        }

        private val VALID_ALIGNMENTS = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)
    }

    constructor(parcel: Parcel) : super(parcel)

    override val squareLayout = false

    /**
     * The parent's changes are applied first, then the result is uppercased with the device's
     * default locale, so the outcome can differ by locale (for example the Turkish dotted i).
     */
    override fun modifiedText(inputText: String): String = super.modifiedText(inputText).uppercase(Locale.getDefault())

    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        // The alignment is written into the passed-in attributes object before the row is built,
        // so the new row reads it; this changes the caller's attributes as a side effect.
        attributes.alignment = pseudoRandomAlignment.get()
        // No image and empty insets: the text fills the row, colour -1 tints nothing, and with
        // isMasked false nothing cuts the text.
        return TextDesignRowMultiline(words, width, attributes, null, MultiRect.obtainEmpty(), backgroundColor = -1).also {
            it.autoAdjustTextColor = false
            it.isMasked = false
        }
    }
}
