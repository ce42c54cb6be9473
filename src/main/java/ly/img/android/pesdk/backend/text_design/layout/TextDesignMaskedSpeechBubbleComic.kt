/*
 * Comic variant of the speech bubble that changes only the default font and which bubble shapes
 * may be picked. Rows with fewer than 15 characters choose among three row types, and longer rows
 * choose among two, leaving out speechBubble5. All other layout behaviour is inherited.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignMaskedSpeechBubbleComic : TextDesignMaskedSpeechBubble {

    override fun rowTypes(words: Words): List<RowType> {
        // For example, 14 characters gives the three-type list and 15 gives the two-type list.
        return if (words.countNumberOfCharacters() < 15) possibleRowTypesForMax14Chars else possibleRowTypesForMin15Chars
    }

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val ID = "imgly_text_design_masked_speech_bubble_comic"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
            "imgly_font_permanent_marker"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMaskedSpeechBubbleComic> {
            override fun createFromParcel(source: Parcel): TextDesignMaskedSpeechBubbleComic =
                TextDesignMaskedSpeechBubbleComic(source)

            override fun newArray(size: Int): Array<TextDesignMaskedSpeechBubbleComic?> = arrayOfNulls(size)
        }

        private val possibleRowTypesForMax14Chars : List<RowType>  = listOf(
            RowType.speechBubble2,
            RowType.speechBubble4,
            RowType.speechBubble5
        )

        private val possibleRowTypesForMin15Chars : List<RowType>  = listOf(
            RowType.speechBubble2,
            RowType.speechBubble4
        )
    }
}
