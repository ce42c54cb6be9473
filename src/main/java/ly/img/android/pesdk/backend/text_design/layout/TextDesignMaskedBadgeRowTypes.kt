/*
 * Supplies the badge row types as a function for PseudoListRandom.
 */
package ly.img.android.pesdk.backend.text_design.layout

internal object TextDesignMaskedBadgeRowTypes : () -> List<TextDesignMasked.RowType> {
    override fun invoke() = TextDesignMaskedBadge.possibleRowTypes
}
