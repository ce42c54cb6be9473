/*
 * Runs under Robolectric as a JUnit test that renders every design to a PNG. It reads the text,
 * colour, inverted and flip settings from system properties and builds one StateHandler whose
 * AssetConfig holds the fonts. It sets that handler's flip and world transformation, then for each
 * design creates a TextDesignGlLayer and registers it with the handler. Each layer is drawn once
 * through GL and once more into a bitmap that is written to target/example.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import java.io.File
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example: plays the editor's part for each of the ten designs and writes target/example/<design id>.png.
 * Run with `mvn test -Dtest=TextDesignExample [-Dtext=…] [-Dcolor=#rrggbb] [-Dinverted] [-Dflip]`.
 */
@RunWith(RobolectricTestRunner::class)
class TextDesignExample {

  @Test
  fun writeDesigns() {
    val text = System.getProperty("text")?.takeIf { it.isNotBlank() } ?: "Every picture tells a story worth sharing"
    // An unset or blank property falls back to #e0306a; a string Color.parseColor cannot read
    // throws and fails the test.
    val color = Color.parseColor(System.getProperty("color")?.takeIf { it.isNotBlank() } ?: "#e0306a")
    // Any value but "false" turns the flag on, and without the property it stays off; the flip
    // setting two lines down follows the same rule.
    val inverted = System.getProperty("inverted")?.let { it != "false" } ?: false
    val stateHandler = hostWithFonts()
    stateHandler.getStateModel(TransformSettings::class.java).isHorizontalFlipped = System.getProperty("flip")?.let { it != "false" } ?: false
    // Layer pixels to GL clip space for a 1000 pixel wide viewport.
    stateHandler.getStateModel(EditorShowState::class.java).setWorldTransformation(Matrix().apply { setScale(0.002f, -0.002f); postTranslate(-1f, 1f) })
    val dir = File("target/example").apply { mkdirs() }
    for (design in designs()) {
      val layer = TextDesignGlLayer(stateHandler, design, text, color, inverted)
      stateHandler.registerObject(layer)
      layer.onDrawLayer(WIDTH)
      val file = File(dir, "${design.id}.png")
      // drawDesign lays the text out and draws anew for the file; PNG is lossless, so the quality
      // of 100 has no effect.
      file.outputStream().use { layer.drawDesign(WIDTH).compress(Bitmap.CompressFormat.PNG, 100, it) }
      println("wrote $file")
    }
  }

  companion object {
    /**
     * Bitmap width in pixels for every design; the world transformation's scale of 0.002 maps
     * 0..1000 onto -1..1.
     */
    const val WIDTH = 1000

    fun designs(): List<TextDesign> = listOf(
        TextDesignEqualWidth(), TextDesignEqualWidthFat(), TextDesignMaskedBadge(), TextDesignMaskedSpeechBubble(),
        TextDesignMaskedSpeechBubbleComic(), TextDesignWatercolor(), TextDesignMultiline(), TextDesignRotated(),
        TextDesignSunshine(), TextDesignParticles())

    /** A host whose AssetConfig holds the designs' fonts, each a system typeface. */
    fun hostWithFonts(): StateHandler = StateHandler().apply {
      val sans = Typeface.SANS_SERIF
      // Registers each font id the designs ask for; several ids share one typeface, e.g. both
      // light fonts use plain sans serif.
      getStateModel(AssetConfig::class.java).addAsset(
          FontAsset("imgly_font_campton_bold", Typeface.create(sans, Typeface.BOLD)),
          FontAsset("imgly_font_roboto_black", Typeface.create(sans, Typeface.BOLD)),
          FontAsset("imgly_font_roboto_light", sans),
          FontAsset("imgly_font_roboto_black_italic", Typeface.create(sans, Typeface.BOLD_ITALIC)),
          FontAsset("imgly_font_roboto_light_italic", Typeface.create(sans, Typeface.ITALIC)),
          FontAsset("imgly_font_permanent_marker", Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)),
          FontAsset("imgly_font_abril_fatface_regular", Typeface.create(Typeface.SERIF, Typeface.BOLD)),
          FontAsset("imgly_font_wolesbro", Typeface.create(Typeface.SERIF, Typeface.ITALIC)),
          FontAsset("imgly_font_montserrat_light", sans),
          FontAsset("imgly_font_ultra", Typeface.create(Typeface.SERIF, Typeface.BOLD)))
    }
  }
}
