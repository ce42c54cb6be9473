/*
 * Exposes TextDesignMasked.VALID_ALIGNMENTS as a reusable no-argument function object.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint

internal object TextDesignMaskedAlignments : () -> Array<Paint.Align> {
    override fun invoke() = TextDesignMasked.VALID_ALIGNMENTS
}
