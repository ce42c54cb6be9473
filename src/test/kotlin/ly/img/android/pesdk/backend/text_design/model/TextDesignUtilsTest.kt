/*
 * Checks that fitTwoInWidth and fitTwoInHeight scale two aspect ratios, 1:1 and 3:1, to fill 100
 * together: 1 + 3 = 4 units of 25 each give 25 by 25 and 75 by 25, side by side or stacked.
 */
package ly.img.android.pesdk.backend.text_design.model

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignUtilsTest {
  @Test
  fun fitsTwoSideBySideInAWidthAndStackedInAHeight() {
    assertArrayEquals(floatArrayOf(25f, 25f, 75f, 25f), TextDesignUtils.fitTwoInWidth(100f, 1f, 1f, 3f, 1f), 1e-4f)
    assertArrayEquals(floatArrayOf(25f, 25f, 25f, 75f), TextDesignUtils.fitTwoInHeight(100f, 1f, 1f, 1f, 3f), 1e-4f)
  }
}
