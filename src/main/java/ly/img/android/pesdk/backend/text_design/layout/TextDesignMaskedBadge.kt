/*
 * Builds badge-style masked rows. Each row gets a pseudo-random badge shape from possibleRowTypes,
 * centered text, a white background and text scaled to 0.9. The row is then made square, and its
 * masked flag comes from a second pseudo-random generator. Both generators are added to seedPool.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * This class represents masked text design for a badge style.
 */
open class TextDesignMaskedBadge : TextDesignMasked {

    /**
     * Draws from the list that TextDesignMaskedBadgeRowTypes returns, which is possibleRowTypes
     * below.
     */
    val pseudoRandomRowTypes: PseudoListRandom<RowType> = PseudoListRandom(TextDesignMaskedBadgeRowTypes).alsoAddTo(seedPool)
    val pseudoRandomIsMasked: PseudoBoolRandom = PseudoBoolRandom().alsoAddTo(seedPool)

    override fun randomLayoutRow(
        words: Words,
        index: Int,
        width: Float,
        attributes: TextDesignAttributes
    ): TextDesignRow {
        val rowType = pseudoRandomRowTypes.get()
        // Overwrites the alignment on the caller's attributes object, so every badge row is
        // centered whatever alignment was passed in.
        attributes.alignment = Paint.Align.CENTER

        return TextDesignRowMultiline(
            words = words,
            width = width,
            attributes = attributes,
            image = rowType.image,
            imageInsets = rowType.insets(width),
            capInsets = rowType.capInsets,
            backgroundColor = Color.WHITE,
            textScaleFactor = 0.9f
        ).apply {
            // Height is forced to equal the width after construction, making the row square: a
            // width of 300 gives a 300 by 300 row.
            size.height = size.width
            // Drawn per row, independently of the chosen badge shape.
            isMasked = pseudoRandomIsMasked.get()
        }
    }

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val ID = "imgly_text_design_masked_badge"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
            "imgly_font_campton_bold"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMaskedBadge> {
            override fun createFromParcel(source: Parcel): TextDesignMaskedBadge = TextDesignMaskedBadge(source)
            override fun newArray(size: Int): Array<TextDesignMaskedBadge?> = arrayOfNulls(size)
        }

        // Internal so that TextDesignMaskedBadgeRowTypes can hand this list to PseudoListRandom.
        internal val possibleRowTypes : List<RowType>  = listOf(
            RowType.badge1,
            RowType.badge2,
            RowType.badge3,
            RowType.badge4
        )
    }
}
