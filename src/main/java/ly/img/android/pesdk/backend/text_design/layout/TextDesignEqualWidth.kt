package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignEqualWidthBackground

/**
 * Text design whose lines each fill the same width, framed by one of the equal width backgrounds.
 */
open class TextDesignEqualWidth : TextDesign {

    /**
     * Picks the background; it joins the seed pool, so a seed gives the same one.
     */
    private val pseudoRandomBackground = PseudoArrayRandom { TextDesignEqualWidthBackground.backgrounds }.alsoAddTo(seedPool)

    /**
     * The getter draws a new pick on each read; the stored field is unused.
     */
    override var background: TextDesignBackground? = null
        get() = pseudoRandomBackground.get()

    /**
     * Insets of 0.1 on every side leave the background strips their room.
     */
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        // At width 1000 that is 100 pixels on each side.
        relativeInsets.set(0.1f, 0.1f, 0.1f, 0.1f)
    }

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    /**
     * This constructor does not chain to the one above, so it sets the insets itself.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeInsets.set(0.1f, 0.1f, 0.1f, 0.1f)
    }

    companion object {
        @JvmField
        val ID = "imgly_text_design_equal_width"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
            "imgly_font_campton_bold"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignEqualWidth> {
            // Rebuilds through the parcel constructor, which restores the insets.
            override fun createFromParcel(source: Parcel): TextDesignEqualWidth = TextDesignEqualWidth(source)
            override fun newArray(size: Int): Array<TextDesignEqualWidth?> = arrayOfNulls(size)
        }
    }
}
