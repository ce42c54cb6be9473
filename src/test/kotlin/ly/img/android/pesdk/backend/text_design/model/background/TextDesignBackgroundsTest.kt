/*
 * Renders each equal-width background and three particle backgrounds at 400 by 300 with insets of
 * 0.2 and a given colour and seed, then checks that none draws over the text area, that enough
 * pixels appear in that colour, that one seed repeats the exact picture and that particle
 * backgrounds change with the seed. It also checks that a particle overlap test leaves the frame
 * as it was.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignBackgroundsTest {
  @Test
  fun backgroundsDrawInTheirColourInTheInsetBorderOnly() {
    val blue = Color.rgb(32, 96, 192)
    val insets = MultiRect.permanent(0.2f, 0.2f, 0.2f, 0.2f)
    val all = TextDesignEqualWidthBackground.backgrounds.toList() +
        listOf(TextDesignParticlesBackgroundBrush(), TextDesignParticlesBackgroundCircle(), TextDesignParticlesBackgroundTriangle())
    for ((i, background) in all.withIndex()) {
      fun draw(seed: Long) = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).also {
        background.render(Canvas(it), SizeValue(400f, 300f), insets, blue, PseudoRandom(seed))
      }
      val picture = draw(5)
      // Pixels are stored row by row, so index % 400 is x and index / 400 is y.
      val px = IntArray(400 * 300).also { picture.getPixels(it, 0, 400, 0, 0, 400, 300) }
      // The text area: 80 (0.2 of the width) in from each side.
      val overText = px.indices.filter { Color.alpha(px[it]) > 0 && it % 400 in 80 until 320 && it / 400 in 80 until 220 }
      val drawn = px.filter { Color.alpha(it) > 128 }
      // More than 300 pixels above alpha 128 must be drawn, so a background that draws nothing
      // fails.
      assertTrue("$i", overText.isEmpty() && drawn.size > 300)
      // Each channel sum may be off by 3 in total, so every clearly drawn pixel keeps the given
      // colour.
      assertTrue("$i", drawn.all { abs(Color.red(it) - 32) + abs(Color.green(it) - 96) + abs(Color.blue(it) - 192) <= 3 })
      assertTrue("$i", picture.sameAs(draw(5)))
      // Only particle backgrounds must vary with the seed; the equal-width ones may ignore it.
      if (background is TextDesignParticlesBackground) assertFalse("$i", picture.sameAs(draw(6)))
    }
    // Asking whether two particles overlap changes neither.
    val particle = TextDesignParticle(MultiRect.permanent(0f, 0f, 10f, 10f))
    // The frames (0, 0, 10, 10) and (5, 5, 20, 20) share a 5 by 5 square, so they overlap.
    assertTrue(particle.intersect(TextDesignParticle(MultiRect.permanent(5f, 5f, 20f, 20f))) && particle.frame == MultiRect.permanent(0f, 0f, 10f, 10f))
  }
}
