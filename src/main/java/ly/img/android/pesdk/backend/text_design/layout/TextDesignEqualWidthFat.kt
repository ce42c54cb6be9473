/*
 * Variant of the equal-width text design that zeroes relativeInsets right after the superclass
 * constructor, in both the identifier and the Parcel path, so new and restored instances both have
 * no insets. The no-argument constructor goes through the identifier path with one default font.
 * It overrides background with a settable property that starts null, and CREATOR rebuilds
 * instances from a Parcel.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground

/**
 * Equal width text design without relative insets.
 */
open class TextDesignEqualWidthFat : TextDesignEqualWidth {

    /**
     * Overrides the inherited background with a settable property that starts null.
     */
    override var background: TextDesignBackground? = null

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        relativeInsets.set(0f, 0f, 0f, 0f)
    }

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(parcel: Parcel) : super(parcel) {
        // Zeroed here as well so an instance restored from a Parcel has no insets, like one built
        // from an identifier.
        relativeInsets.set(0f, 0f, 0f, 0f)
    }

    companion object {
        @JvmField
        val ID = "imgly_text_design_equal_width_fat"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
            "imgly_font_ultra"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignEqualWidthFat> {
            override fun createFromParcel(source: Parcel): TextDesignEqualWidthFat = TextDesignEqualWidthFat(source)
            override fun newArray(size: Int): Array<TextDesignEqualWidthFat?> = arrayOfNulls(size)
        }
    }

}
