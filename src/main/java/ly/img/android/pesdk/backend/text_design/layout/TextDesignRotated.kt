/*
 * Builds a text design that uppercases its text, slants every text row by a fixed shearing angle,
 * and adds a decorative form row at the top and the bottom. layoutRows first lets the parent build
 * the text rows through randomLayoutRow. It then draws two form types from a seeded pseudo-random
 * source and wraps the rows with them. Both constructors set the same line spacing and insets.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm.FormType
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRotated : TextDesign {

    /**
     * Holds the four form types that the top and bottom rows are drawn from, and is added to
     * seedPool so its draws follow the design's seed.
     */
    private var pseudoRandomRowType = PseudoArrayRandom({
        arrayOf(FormType.rect,
                FormType.doubleRect,
                FormType.doubleRectFirstPunctuated,
                FormType.doubleRectSecondPunctuated)
    }).alsoAddTo(seedPool)

    companion object {
        @JvmField
        val ID: String = "imgly_text_design_rotated"
        // The same angle is used for the text rows and for both form rows, so the whole block
        // slants together.
        const val shearingAngle = -0.1f

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_campton_bold"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignRotated> = object : Parcelable.Creator<TextDesignRotated> {
            override fun createFromParcel(source: Parcel): TextDesignRotated = TextDesignRotated(source)
            override fun newArray(size: Int): Array<TextDesignRotated?> = arrayOfNulls(size)
        }
    }

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        // A relative line spacing of 10/1200, about 0.0083; only the top inset (0.1) is non-zero.
        relativeLineSpacing = 10f / 1200f
        relativeInsets.top = 0.1f
        relativeInsets.left = 0f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0f
    }

    /**
     * Reapplies the constructor's spacing and insets after the parent has read the parcel, so
     * restored designs match new ones.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeLineSpacing = 10f / 1200f
        relativeInsets.top = 0.1f
        relativeInsets.left = 0f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0f
    }

    override fun modifiedText(inputText: String): String = super.modifiedText(inputText).uppercase(Locale.getDefault())

    /**
     * Ignores index and attributes beyond passing them on, so every text row is a single row
     * sheared by shearingAngle.
     */
    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        return TextDesignRowSingle(words, width, attributes).also {
            it.shearingAngle = shearingAngle
        }
    }

    override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
        // Copied into a mutable list so the form rows can be inserted at both ends.
        val layoutElements = super.layoutRows(lines, width).toMutableList()

        // The form rows have a fixed height of 30, whatever the width.
        val formHeight = 30f
        // Two separate draws, first then last, so the top and bottom forms may differ.
        val firstRowType = pseudoRandomRowType.get()
        val lastRowType = pseudoRandomRowType.get()
        // The form rows are laid out right away so they are ready when returned with the parent's
        // rows.
        val firstRow = TextDesignRowForm(width, formHeight, shearingAngle, firstRowType).also { it.layout() }
        val lastRow = TextDesignRowForm(width, formHeight, shearingAngle, lastRowType).also { it.layout() }

        // With three text rows the result has five entries: first form, the three rows, then last
        // form.
        layoutElements.add(0, firstRow)
        layoutElements.add(lastRow)

        return layoutElements
    }
}
