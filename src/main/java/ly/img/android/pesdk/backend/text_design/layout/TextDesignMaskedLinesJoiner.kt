/*
 * Joins every line's words with spaces and the lines with newlines, ignoring the index argument.
 */
package ly.img.android.pesdk.backend.text_design.layout

import ly.img.android.pesdk.backend.text_design.type.Words

internal class TextDesignMaskedLinesJoiner(private val inputLines: ArrayList<Words>) : (Int) -> String {
    override fun invoke(index: Int) = inputLines.joinToString("\n", transform = TextDesignMaskedWordsJoiner)
}
