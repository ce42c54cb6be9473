/*
 * Builds speech-bubble masked rows. For each row, randomLayoutRow picks a row type with pickNext
 * from rowTypes(words) and writes alignment() and a 0.9 line spacing into the attributes. It then
 * builds a white multiline row whose insets, cap insets, fitting and minimum height come from that
 * row type. Subclasses change the behaviour through the open rowTypes, alignment and isMasked
 * members, and squareLayout is always false here. Both pseudo-random generators are added to
 * seedPool.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * This class represents masked text design for a speech bubble style.
 */
open class TextDesignMaskedSpeechBubble : TextDesignMasked {

    private val pseudoRandomIsMasked: PseudoBoolRandom = PseudoBoolRandom().alsoAddTo(seedPool)
    private val pseudoRandomRowType: PseudoRandom = PseudoRandom().alsoAddTo(seedPool)

    /**
     * Each read draws a fresh value, so two reads can differ; randomLayoutRow reads it once per
     * row.
     */
    open val isMasked: Boolean
        get() {
            return pseudoRandomIsMasked.get()
        }

    /**
     * The default ignores the words and returns the same two bubble types;
     * TextDesignMaskedSpeechBubbleComic chooses by character count.
     */
    open fun rowTypes(words: Words): List<RowType> {
        return possibleRowTypes
    }

    override val squareLayout: Boolean
        get() {
            return false
        }

    /** text alignment when rendering the text block */
    open fun alignment(): Paint.Align {
        return Paint.Align.LEFT
    }

    override fun randomLayoutRow(
        words: Words,
        index: Int,
        width: Float,
        attributes: TextDesignAttributes
    ): TextDesignRow {
        // An override of rowTypes sets the pool that this pick draws from for each row.
        val rowType  = pseudoRandomRowType.pickNext(rowTypes(words))
        // Alignment and line spacing are written into the passed attributes, replacing whatever
        // the caller set.
        attributes.alignment = alignment()
        attributes.lineSpacing = 0.9f

        return TextDesignRowMultiline(
            words = words,
            width = width,
            attributes = attributes,
            image = rowType.image,
            imageInsets = rowType.insets(width),
            capInsets = rowType.capInsets,
            backgroundColor = Color.WHITE,
            sizeToFitContent = rowType.sizeToFitContent,
            textScaleFactor = 1f,
            minimumHeight = width * rowType.minimumHeightRatio,
            centeredVertically = true
        ).apply {
            // The qualified this is needed because inside apply a plain isMasked would resolve to
            // the row's own property, not this design's random flag.
            isMasked = this@TextDesignMaskedSpeechBubble.isMasked
        }
    }

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val ID = "imgly_text_design_masked_speech_bubble"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
            "imgly_font_roboto_black",
            "imgly_font_roboto_light",
            "imgly_font_roboto_black_italic",
            "imgly_font_roboto_light_italic"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMaskedSpeechBubble> {
            override fun createFromParcel(source: Parcel): TextDesignMaskedSpeechBubble =
                TextDesignMaskedSpeechBubble(source)

            override fun newArray(size: Int): Array<TextDesignMaskedSpeechBubble?> = arrayOfNulls(size)
        }

        private val possibleRowTypes : List<RowType>  = listOf(
            RowType.speechBubble1,
            RowType.speechBubble3
        )
    }
}
