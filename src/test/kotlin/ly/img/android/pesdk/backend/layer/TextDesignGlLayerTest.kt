/*
 * Tests TextDesignGlLayer under Robolectric, with GlRecorder shadowing GLES20 so that the vertex
 * positions and the last four-float uniform handed to GL can be read back. Each test takes a host
 * with fonts from hostWithFonts, builds a layer, draws its design into a bitmap after fixing the
 * design's seed, and compares pixel alpha and colour. Horizontal flips and world transformations
 * reach a layer only after host.registerObject. GlRecorder's fields are static and outlive each
 * test, so a test that reads attributes clears them before drawing.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20
import java.nio.Buffer
import java.nio.FloatBuffer
import kotlin.math.abs
import ly.img.android.pesdk.backend.layer.TextDesignExample.Companion.hostWithFonts
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.text_design.layout.TextDesignEqualWidth
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMaskedBadge
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowGLES20

/** Records what the layer hands to GL: the vertex positions and the uniform colour. */
@Implements(GLES20::class)
class GlRecorder : ShadowGLES20() {
  /**
   * Shared by every GL call in the process: attributes grows with each glVertexAttribPointer until
   * cleared, while uniform keeps only the latest glUniform4f.
   */
  companion object {
    val attributes = ArrayList<FloatArray>()
    var uniform: FloatArray? = null

    @JvmStatic @Implementation
    fun glVertexAttribPointer(index: Int, size: Int, type: Int, normalized: Boolean, stride: Int, ptr: Buffer) {
      // duplicate() reads from position to limit without moving the layer's own buffer position,
      // and the copy survives later reuse of that buffer; the cast fails for any other buffer
      // type.
      attributes.add((ptr as FloatBuffer).duplicate().let { b -> FloatArray(b.remaining()).also { b.get(it) } })
    }

    @JvmStatic @Implementation
    fun glUniform4f(location: Int, x: Float, y: Float, z: Float, w: Float) {
      uniform = floatArrayOf(x, y, z, w)
    }
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlRecorder::class])
class TextDesignGlLayerTest {
  private val text = "Every picture tells a story"
  /**
   * The channels 32, 96 and 192 are compared directly against drawn pixels and against the GL
   * uniform.
   */
  private val blue = Color.rgb(32, 96, 192)
  /**
   * Bitmap width given to drawDesign and onDrawLayer; the quads checked below are w wide before
   * scaling.
   */
  private val w = 400

  /**
   * Reseeding before each draw makes two draws of the same layer depend only on the layer's state,
   * such as flipping, and not on earlier random picks.
   */
  private fun TextDesignGlLayer.draw(seed: Long = 3): Bitmap = textDesign.setSeed(seed).let { drawDesign(w) }

  /**
   * With mirror set, each row is reversed in place, so a row [a, b, c, d] becomes [d, c, b, a],
   * giving a horizontal mirror image.
   */
  private fun Bitmap.pixels(mirror: Boolean = false) = IntArray(width * height).also {
    getPixels(it, 0, width, 0, 0, width, height)
    if (mirror) for (y in 0 until height) it.reverse(y * width, (y + 1) * width)
  }

  /** Share of pixels whose alpha differs by more than 96 between [a] and [b], mirrored or not. */
  private fun mismatch(a: Bitmap, b: Bitmap, mirror: Boolean): Float {
    val p = a.pixels(); val q = b.pixels(mirror)
    // Alpha gaps of 96 or less are ignored, so soft edges don't count; 500 differing pixels out of
    // 100000 give 0.005.
    return p.indices.count { abs(Color.alpha(p[it]) - Color.alpha(q[it])) > 96 }.toFloat() / p.size
  }

  @Test
  fun drawsDesignInItsColourMirroredWhenFlipped() {
    val host = hostWithFonts()
    val layer = TextDesignGlLayer(host, TextDesignEqualWidth(), text, blue).also { host.registerObject(it) }
    val plain = layer.draw()
    val opaque = plain.pixels().filter { Color.alpha(it) > 128 }
    // More than a tenth of all pixels must be clearly opaque, so an empty bitmap cannot pass the
    // colour check.
    assertTrue(opaque.size > plain.width * plain.height / 10)
    assertTrue(opaque.all { abs(Color.red(it) - 32) + abs(Color.green(it) - 96) + abs(Color.blue(it) - 192) <= 3 })
    host.getStateModel(TransformSettings::class.java).isHorizontalFlipped = true
    val flipped = layer.draw()
    // The flipped draw must differ from the plain one by more than 10%, yet its mirror image must
    // match it within 0.5%.
    assertTrue(mismatch(plain, flipped, false) > 0.1f)
    assertTrue(mismatch(plain, flipped, true) < 0.005f)
  }

  @Test
  fun invertedCutsTextOutOfMaskedRowsAndGlFillsTheColour() {
    val host = hostWithFonts()
    // 6561: the badge's first mask pick is false, so the plain badge draws its text black on the shape.
    val plain = TextDesignGlLayer(host, TextDesignMaskedBadge(), text, blue).draw(6561).pixels()
    val layer = TextDesignGlLayer(host, TextDesignMaskedBadge(), text, blue, inverted = true)
    val inverted = layer.draw(6561).pixels()
    // Pixels drawn exactly black in the plain badge mark where the text lies.
    val textPixels = plain.indices.filter { plain[it] == Color.BLACK }
    assertTrue(textPixels.size > 1000 && plain.any { it == Color.rgb(32, 96, 192) })
    // More than 90% of those text pixels are fully transparent when inverted, so the text is cut
    // out of the shape.
    assertTrue(textPixels.count { Color.alpha(inverted[it]) == 0 } > textPixels.size * 0.9)
    assertTrue(inverted.count { Color.alpha(it) == 255 } > textPixels.size)
    // Every pixel is either transparent or white in its colour channels, so the bitmap carries
    // only the shape and the colour comes from GL.
    assertTrue(inverted.all { Color.alpha(it) == 0 || it or 0xff000000.toInt() == Color.WHITE })
    layer.onDrawLayer(w)
    // The uniform is the design colour in 0..1 with alpha 1, e.g. 32 / 255 is about 0.1255.
    assertArrayEquals(floatArrayOf(32 / 255f, 96 / 255f, 192 / 255f, 1f), GlRecorder.uniform, 1e-6f)
  }

  @Test
  fun editorEventsReachTheLayerThroughItsAccessor() {
    val host = hostWithFonts()
    // Scale 2 by 3 and the flip are both set before any layer exists, so a layer can pick them up
    // only from the state it reads when registered.
    val show = host.getStateModel(EditorShowState::class.java).apply { setWorldTransformation(Matrix().apply { setScale(2f, 3f) }) }
    host.getStateModel(TransformSettings::class.java).isHorizontalFlipped = true
    val design = TextDesignEqualWidth()
    val unregistered = TextDesignGlLayer(host, design, text, blue).draw()
    val layer = TextDesignGlLayer(host, design, text, blue).also { host.registerObject(it) }
    val flipped = layer.draw()
    // The registered layer's draw is the exact mirror of the unregistered one, so only
    // registration brought the flip in.
    assertEquals(0f, mismatch(unregistered, flipped, true), 0.005f)
    val h = flipped.height.toFloat()
    // Clears the recorded buffers and reseeds, so the first attribute of one onDrawLayer call is
    // the quad's positions.
    fun quad(): FloatArray {
      GlRecorder.attributes.clear()
      design.setSeed(3)
      layer.onDrawLayer(w)
      return GlRecorder.attributes[0]
    }
    // Four corners of the w by h bitmap scaled by 2 and 3: 400 * 2 = 800 and h * 3, in the order
    // top-left, top-right, bottom-left, bottom-right.
    assertArrayEquals(floatArrayOf(0f, 0f, 800f, 0f, 0f, 3 * h, 800f, 3 * h), quad(), 1e-3f)
    show.setWorldTransformation(Matrix().apply { setTranslate(5f, 7f) })
    // After the transformation event only a translation of 5 and 7 applies: 400 + 5 = 405 and h +
    // 7.
    assertArrayEquals(floatArrayOf(5f, 7f, 405f, 7f, 5f, h + 7, 405f, h + 7), quad(), 1e-3f)
  }
}
