/*
 * Joins one row's words with single spaces, once for each line in TextDesignMaskedLinesJoiner.
 */
package ly.img.android.pesdk.backend.text_design.layout

import ly.img.android.pesdk.backend.text_design.type.Words

internal object TextDesignMaskedWordsJoiner : (Words) -> CharSequence {
    override fun invoke(words: Words) = words.joinToString(" ")
}
