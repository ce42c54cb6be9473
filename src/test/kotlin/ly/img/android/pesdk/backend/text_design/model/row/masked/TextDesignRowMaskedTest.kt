/*
 * Tests masked rows built with red text attributes and an empty frame. When unmasked, willRender
 * swaps the text colour by background, black on white and white on light grey. A multiline row
 * ends up as high as the larger of its natural height and minimumHeight.
 */
package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.Words
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignRowMaskedTest {
  /**
   * Red is neither result, so any change from willRender shows in textColor.
   */
  private fun attributes() = TextDesignAttributes(FontAsset("sans", Typeface.SANS_SERIF)).apply { textColor = Color.RED }

  @Test
  fun unmaskedRowWritesBlackOnWhiteAndWhiteOnGrey() {
    for ((background, text) in listOf(Color.WHITE to Color.BLACK, Color.LTGRAY to Color.WHITE)) {
      val row = TextDesignRowMasked(Words(listOf("word")), 200f, attributes(), null, MultiRect.obtainEmpty(), null, background)
      // The unmasked case is set after construction and before willRender, which picks the colour.
      row.isMasked = false
      row.willRender(Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)))
      assertEquals(text, row.attributes.textColor)
    }
  }

  @Test
  fun multilineRowIsNeverLowerThanItsMinimumHeight() {
    fun row(minimum: Float) = TextDesignRowMultiline(Words(listOf("one long line of words")), 400f, attributes(), null,
        MultiRect.obtainEmpty(), backgroundColor = Color.WHITE, minimumHeight = minimum).apply { layout() }
    // The height with no minimum is the text's natural height, which must lie under 300 for the
    // next check to mean anything.
    val natural = row(0f).size.height
    assertTrue(natural > 0f && natural < 300f)
    assertEquals(300f, row(300f).size.height, 0f)
    // A minimum of half the natural height leaves the height unchanged, so the minimum only raises
    // the height.
    assertEquals(natural, row(natural / 2).size.height, 0f)
  }
}
