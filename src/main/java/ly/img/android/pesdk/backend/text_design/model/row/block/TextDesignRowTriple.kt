package ly.img.android.pesdk.backend.text_design.model.row.block

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.TextDesignUtils
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * This custom row type contains two columns: one holds two lines stacked over each other,
 * the other holds a single line.
 */
class TextDesignRowTriple(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    /// Side on which the column with the two stacked lines is placed.
    var orientation: Orientation = Orientation.left
) : TextDesignRow(words, width, attributes) {
    enum class Orientation {
        right,
        left
    }

    override fun calculateLayoutElements(): List<TextDesignElement> {
        if (words.size <= 0) {
            return mutableListOf()
        }
        // Split the words into exactly three text groups; the lines array below always holds them
        // as stacked top, stacked bottom, then single line.
        val wordGroups = words.joined(NUMBER_OF_ROWS)
        val lines: Array<String> = when (orientation) {
            Orientation.left -> arrayOf(
                wordGroups[0],
                wordGroups[1],
                wordGroups[2]
            )
            // With the stacked column on the right, the first word group becomes the single line,
            // so the reading order starts in the left column.
            Orientation.right -> arrayOf(
                wordGroups[1],
                wordGroups[2],
                wordGroups[0]
            )
        }

        val drawableFont = DrawableFont(attributes.font)
        // Bounds are measured at the arbitrary DUMMY_ROW_HEIGHT because only their proportions
        // matter; everything is rescaled to the row width afterwards.
        val unscaledLineBounds = Array(lines.size) {
            drawableFont.boundsOf(
                lines[it],
                DUMMY_ROW_HEIGHT
            )
        }

        // Fit the two stacked lines into `DUMMY_ROW_HEIGHT`, leaving room for the offset between them.
        var verticalGroupSizes = TextDesignUtils.fitTwoInHeight(
            DUMMY_ROW_HEIGHT - DUMMY_ROW_HEIGHT * RELATIVE_OFFSET_BETWEEN_ROWS,
            unscaledLineBounds[0].width,
            unscaledLineBounds[0].height,
            unscaledLineBounds[1].width,
            unscaledLineBounds[1].height
        )
        // Scale two columns such that the total width of both equal the width of this row.
        val horizontalGroupSizes = TextDesignUtils.fitTwoInWidth(
            size.width - size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS,
            verticalGroupSizes[0],
            DUMMY_ROW_HEIGHT,
            unscaledLineBounds[2].width,
            unscaledLineBounds[2].height
        )

        // Scale the stacked lines by the same factor such that their column gets the width
        // assigned to it.
        val scale = horizontalGroupSizes[0] / verticalGroupSizes[0]
        // Multiplying widths and heights by one factor keeps each stacked line's aspect ratio and
        // their relative sizes.
        for (i in verticalGroupSizes.indices) {
            verticalGroupSizes[i] *= scale
        }

        // Calculate the x positions of both columns.
        var xStart = 0f
        var xBig = 0f
        // The column with the single line is placed after the stacked column plus the column gap.
        // With the stacked column on the right, the single line starts at 0 and the stacked column
        // follows it.
        when (orientation) {
            Orientation.left -> {
                xStart = 0f
                xBig = xStart +
                        horizontalGroupSizes[0] +
                        size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS
            }
            Orientation.right -> {
                xBig = 0f
                xStart =
                    xBig +
                            horizontalGroupSizes[2] +
                            size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS
            }
        }

        val textAreas: Array<MultiRect?> = arrayOfNulls(NUMBER_OF_ROWS)

        textAreas[0] = MultiRect.obtain().apply {
            left = xStart
            top = 0f
            right = left + verticalGroupSizes[0]
            bottom = top + verticalGroupSizes[1]
        }

        textAreas[1] = MultiRect.obtain().apply {
            left = xStart
            // The second stacked line starts below the first, plus a gap of
            // RELATIVE_OFFSET_BETWEEN_ROWS times the column height. For a height of 200 that gap
            // is 10.
            top = verticalGroupSizes[1] + horizontalGroupSizes[1] * RELATIVE_OFFSET_BETWEEN_ROWS
            right = left + verticalGroupSizes[2]
            bottom = top + verticalGroupSizes[3]
        }

        textAreas[2] = MultiRect.obtain().apply {
            left = xBig
            top = 0f
            right = left + horizontalGroupSizes[2]
            bottom = top + horizontalGroupSizes[3]
        }

        // The row height is the column height plus one row offset, so the gap is also reserved
        // below the content.
        size.height = horizontalGroupSizes[1] +
                horizontalGroupSizes[1] * RELATIVE_OFFSET_BETWEEN_ROWS

        // Every slot of textAreas was filled above, so the non-null assertions hold.
        return MutableList(NUMBER_OF_ROWS) { i ->
            TextDesignElement(
                lines[i],
                textAreas[i]!!,
                attributes.font,
                0f,
                true
            )
        }
    }

    companion object {
        /// Offset between the stacked lines as a percentage of the line height.
        @JvmField
        val RELATIVE_OFFSET_BETWEEN_ROWS = .05f

        /// Offset between the two columns as a percentage of the width of this row.
        @JvmField
        val RELATIVE_OFFSET_BETWEEN_COLUMNS = .02f

        const val NUMBER_OF_ROWS = 3
        /**
         * Any positive value works here; it only sets the measuring scale.
         */
        const val DUMMY_ROW_HEIGHT = 1000f
    }
}
