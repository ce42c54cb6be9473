/*
 * Lays out a triple row of four words at width 600 in each orientation and checks its frames. Two
 * elements are stacked, equally wide and left-aligned, on one side, and a single element sits on
 * the other side; with left the stack holds "one" and "two" and the single is "three four",
 * otherwise the stack holds "two" and "three four" and the single is "one".
 */
package ly.img.android.pesdk.backend.text_design.model.row.block

import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.block.TextDesignRowTriple.Orientation
import ly.img.android.pesdk.backend.text_design.type.Words
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignRowTripleTest {
  @Test
  fun stacksTwoLinesOnTheOrientedSideAndOneOnTheOther() {
    val attributes = TextDesignAttributes(FontAsset("sans", Typeface.SANS_SERIF))
    for (orientation in Orientation.values()) {
      val row = TextDesignRowTriple(Words(listOf("one", "two", "three", "four")), 600f, attributes, orientation).apply { layout() }
      // The first two frames are the stacked pair, top then bottom, and the third is the single
      // element.
      val (top, bottom, single) = row.elements.map { it.frame }
      val texts = row.elements.map { it.text }
      val stackedOnLeft = orientation == Orientation.left
      assertEquals(if (stackedOnLeft) listOf("one", "two", "three four") else listOf("two", "three four", "one"), texts)
      assertEquals(top.left, bottom.left, 1e-3f)
      assertEquals(top.width, bottom.width, 1e-3f)
      assertTrue(bottom.top > top.bottom && single.top == 0f && top.top == 0f)
      // The single element spans the full stack height, both starting at 0 and ending together.
      assertEquals(single.bottom, bottom.bottom, 1e-2f)
      assertTrue(if (stackedOnLeft) top.left == 0f && single.left > top.right else single.left == 0f && top.left > single.right)
      // The row fills its width: whichever side lies right reaches 600.
      assertEquals(600f, maxOf(single.right, top.right), 1e-2f)
      // The row's height is the single element's height plus 5%.
      assertEquals(single.height * 1.05f, row.size.height, 1e-2f)
    }
  }
}
