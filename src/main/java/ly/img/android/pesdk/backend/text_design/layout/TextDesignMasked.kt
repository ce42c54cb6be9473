package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * Base of the designs that lay the whole text out as one block inside an image shape.
 */
open class TextDesignMasked : TextDesign {

    /**
     * Draws one of [VALID_ALIGNMENTS]; it joins the seed pool.
     */
    val pseudoRandomAlignment: PseudoArrayRandom<Paint.Align> = PseudoArrayRandom(TextDesignMaskedAlignments).alsoAddTo(seedPool)

    /**
     * A square design makes each row as high as it is wide; false keeps the text's own aspect.
     */
    open val squareLayout = true

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * All lines go on as one row of one entry: the lines joined by newlines, their words by spaces.
     * Zero lines stay zero lines.
     */
    override fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> =
        if (inputLines.isEmpty()) inputLines else arrayListOf(Words(List(1, TextDesignMaskedLinesJoiner(inputLines))))

    /**
     * A row that is not yet square is made so and laid out again at that height.
     */
    override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> =
        super.layoutRows(lines, width).onEach {
            // For example, a row 800 wide laid out 300 high becomes 800 high. Any difference at
            // all in the floats triggers this.
            if (squareLayout && it.size.height != it.size.width) {
                it.size.height = it.size.width
                // The row is laid out again so its elements fit the new height.
                it.layout()
            }
        }

    /**
     * A row shape: its image, insets relative to the row width that leave the text its room,
     * [capInsets] in image pixels (the corners keep their size), whether the row grows to its
     * text, and its minimum height as a share of the width.
     */
    class RowType(
        val image: ImageSource,
        private val relativeInsets: MultiRect,
        val capInsets: Rect? = null,
        val sizeToFitContent: Boolean = false,
        val minimumHeightRatio: Float = 0f
    ) {
        /** The insets for a row of this width, as a new rect. */
        fun insets(width: Float): MultiRect = MultiRect.obtain(relativeInsets).scaleSize(width)

        /**
         * Shared instances; insets() scales a copy, so these rects stay as they are.
         */
        companion object {
            // At a row width of 800, insets of 0.2 keep 160 pixels free on each side.
            @JvmField val badge1 = RowType(ImageSource.create(R.drawable.imgly_text_design_badge_1), MultiRect.permanent(0.2f, 0.2f, 0.2f, 0.2f))
            @JvmField val badge2 = RowType(ImageSource.create(R.drawable.imgly_text_design_badge_2), MultiRect.permanent(0.15f, 0.15f, 0.15f, 0.15f))
            @JvmField val badge3 = RowType(ImageSource.create(R.drawable.imgly_text_design_badge_3), MultiRect.permanent(0.18f, 0.22f, 0.18f, 0.22f))
            @JvmField val badge4 = RowType(ImageSource.create(R.drawable.imgly_text_design_badge_4), MultiRect.permanent(0.22f, 0.18f, 0.22f, 0.18f))

            // The larger bottom inset leaves the tail free.
            @JvmField val speechBubble1 = RowType(ImageSource.create(R.drawable.imgly_text_design_speech_bubble_1),
                MultiRect.permanent(0.1f, 0.1f, 0.1f, 0.2f), Rect(16, 16, 16, 16), true, 0.3f)
            // A capInsets of 16 image pixels keeps the corners from stretching. A minimum height
            // of 0.5 makes a 1000 pixel wide row at least 500 high.
            @JvmField val speechBubble2 = RowType(ImageSource.create(R.drawable.imgly_text_design_speech_bubble_2),
                MultiRect.permanent(0.12f, 0.1f, 0.12f, 0.22f), Rect(16, 16, 16, 16), false, 0.5f)
            @JvmField val speechBubble3 = RowType(ImageSource.create(R.drawable.imgly_text_design_speech_bubble_3),
                MultiRect.permanent(0.1f, 0.12f, 0.1f, 0.18f), Rect(16, 16, 16, 16), true, 0.4f)
            @JvmField val speechBubble4 = RowType(ImageSource.create(R.drawable.imgly_text_design_speech_bubble_4),
                MultiRect.permanent(0.15f, 0.12f, 0.15f, 0.25f), Rect(16, 16, 16, 16), false, 0.5f)
            @JvmField val speechBubble5 = RowType(ImageSource.create(R.drawable.imgly_text_design_speech_bubble_5),
                MultiRect.permanent(0.2f, 0.15f, 0.2f, 0.25f), Rect(16, 16, 16, 16), false, 0.6f)

            // Without capInsets the image scales as a whole; these rows neither fit their content
            // nor have a minimum height.
            @JvmField val watercolor1 = RowType(ImageSource.create(R.drawable.imgly_text_design_watercolor_1), MultiRect.permanent(0.18f, 0.18f, 0.18f, 0.18f))
            @JvmField val watercolor2 = RowType(ImageSource.create(R.drawable.imgly_text_design_watercolor_2), MultiRect.permanent(0.18f, 0.2f, 0.18f, 0.2f))
            @JvmField val watercolor3 = RowType(ImageSource.create(R.drawable.imgly_text_design_watercolor_3), MultiRect.permanent(0.2f, 0.18f, 0.2f, 0.18f))
        }
    }

    companion object {
        /** The alignments the designs draw from, read through [TextDesignMaskedAlignments]. */
        val VALID_ALIGNMENTS: Array<Paint.Align> = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)
    }
}
