/*
 * Tests the TextDesign layouts, laying out every design from designs() at width 1000 after binding
 * a host with fonts. Probe opens the shared line splitting through validTextLines and can force
 * its line count, and Sunshine collects the fonts fontForRow picks over rows 0 to 7. Checked are
 * each design's row shapes, blank input, repeatable results for one seed, parcel round trips, line
 * count bounds, merging of short lines, and the errors raised for zero lines and for a missing
 * font.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sqrt
import ly.img.android.pesdk.backend.layer.TextDesignExample.Companion.designs
import ly.img.android.pesdk.backend.layer.TextDesignExample.Companion.hostWithFonts
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMasked.RowType
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignEqualWidthBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.type.Words
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reaches TextDesign's line splitting; [lines] fixes the line count before merging. */
private class Probe(val lines: Int? = null) : TextDesign("probe", listOf("imgly_font_ultra")) {
  /**
   * With lines set, minimum and maximum agree, so the split yields exactly that many lines before
   * short ones merge; null keeps the design's own bounds.
   */
  override fun minimumNumberOfLines(words: Words) = lines ?: super.minimumNumberOfLines(words)
  override fun maximumNumberOfLines(words: Words) = lines ?: super.maximumNumberOfLines(words)
  /**
   * Turns each line into a plain list so that assertEquals compares contents.
   */
  fun split(text: String): List<List<String>> = validTextLines(text).map { it.toList() }
}

private class Sunshine : TextDesignSunshine() {
  /**
   * A one-word row at each of rows 0 to 7; the set drops repeats, so it shows which fonts may
   * occur at all for that word length.
   */
  fun fonts(word: String) = (0..7).map { fontForRow(it, Words(listOf(word))).id }.toSet()
}

@RunWith(RobolectricTestRunner::class)
class TextDesignTest {
  private val text = "Every picture tells a story worth sharing today"

  /**
   * Lowercases and splits on white space, so word checks ignore the case changes and spacing a
   * design applies.
   */
  private fun words(s: String) = s.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }

  /**
   * Binds a fresh host every call; without a seed the design's current random state is used.
   */
  private fun TextDesign.layout(seed: Long? = null, input: String = text): TextDesignLayoutData {
    bindStateHandler(hostWithFonts())
    seed?.let { setSeed(it) }
    return generateLayoutData(input, 1000f)
  }

  /**
   * Two layouts with equal signatures share lines, insets, spacing, background and each row's
   * class, words, font and size; an equal-width background is matched by its index in the shared
   * list, any other by its class.
   */
  private fun TextDesignLayoutData.signature() = listOf(
      lines.map { it.toList() }, relativeInsets, relativeLineSpacing,
      TextDesignEqualWidthBackground.backgrounds.indexOf(background).takeIf { it >= 0 } ?: background?.javaClass,
      rows.map { listOf(it.javaClass, it.words.toList(), it.attributes.font.id, it.size.width, it.size.height) })

  @Test
  fun eachDesignLaysTheTextOutInItsOwnShape() {
    for (d in designs()) {
      val l = d.layout()
      val r = l.rows
      val inner = r.drop(1).dropLast(1)
      assertEquals(d.id, words(text), words(r.joinToString(" ") { it.words.joinToString(" ") }))
      assertEquals(d.id, words(text), words(l.lines.joinToString(" ") { it.joinToString(" ") }))
      // Every row is as wide as 1000 minus both insets, e.g. insets of 0.1 and 0.1 give 800, and
      // no row is flat.
      assertTrue(d.id, r.all { it.size.height > 0f && abs(it.size.width - 1000f * (1 - l.relativeInsets.left - l.relativeInsets.right)) < 0.01f })
      when (d) {
        is TextDesignParticles -> assertTrue(l.background is TextDesignParticlesBackground && r.all { it is TextDesignRowSingle })
        is TextDesignSunshine -> assertTrue(r.first() is TextDesignRowSingleImage && r.last() is TextDesignRowSingleImage &&
            inner.isNotEmpty() && inner.all { it is TextDesignRowSingle })
        is TextDesignRotated -> assertTrue(r.first() is TextDesignRowForm && r.last() is TextDesignRowForm &&
            inner.isNotEmpty() && inner.all { it is TextDesignRowSingle && it.shearingAngle == TextDesignRotated.shearingAngle })
        is TextDesignMasked -> {
          val row = r.single() as TextDesignRowMultiline
          // Masked designs get a single line holding a single entry, and the one multiline row
          // carries exactly that entry.
          assertEquals(d.id, listOf(l.lines.single().single()), row.words)
          if (d.squareLayout) assertEquals(row.size.width, row.size.height, 0f)
        }
        is TextDesignEqualWidthFat -> assertTrue(l.background == null && r.all { it is TextDesignRowSingle })
        is TextDesignEqualWidth -> assertTrue(l.background is TextDesignEqualWidthBackground && r.all { it is TextDesignRowSingle })
        else -> throw AssertionError(d.id)
      }
    }
  }

  @Test
  fun blankTextGivesNoWordsAndFiniteRows() {
    // Both the empty string and spaces alone must give rows without words and with a finite
    // height.
    for (d in designs()) for (blank in listOf("", "   ")) {
      val r = d.layout(input = blank).rows
      assertTrue(d.id, r.all { it.words.isEmpty() && it.size.height.isFinite() })
    }
  }

  @Test
  fun sameSeedGivesSameLayout() {
    for (d in designs()) {
      // Laying out once unseeded before seeding with 42 shows that earlier layouts leave no state
      // that changes a seeded one, since a fresh instance must match.
      d.layout()
      val again = d.layout(42).signature()
      assertEquals(d.id, d.javaClass.getConstructor().newInstance().layout(42).signature(), again)
    }
  }

  @Test
  fun parcelRoundTripKeepsIdentifierAndFonts() {
    for (d in designs()) {
      // The read position is rewound to 0, as reading starts where writing stopped.
      val parcel = Parcel.obtain().apply { d.writeToParcel(this, 0); setDataPosition(0) }
      val creator = d.javaClass.getField("CREATOR").get(null) as Parcelable.Creator<*>
      val copy = creator.createFromParcel(parcel) as TextDesign
      parcel.recycle()
      assertEquals(d.javaClass, copy.javaClass)
      assertEquals(d.id, copy.id)
      // Equal layouts for seed 9 show the copy kept its fonts as well as its id.
      assertEquals(d.id, d.layout(9).signature(), copy.layout(9).signature())
    }
  }

  @Test
  fun lineCountStaysInItsBoundsAndKeepsEveryWordInOrder() {
    for (n in 1..30) for (seed in 0L..9L) {
      val words = List(n) { "wd$it" }
      val lines = Probe().apply { setSeed(seed) }.split(words.joinToString(" "))
      val min = ceil(sqrt(n.toDouble())).toInt()
      // The bounds are min = ceil(sqrt(n)) and max = min + max(1, 0.4 * min) cut to an int, at
      // most n; under 4 words max is min, e.g. n = 10 gives 4..5, n = 30 gives 6..8 and n = 3
      // gives 2..2.
      val max = if (n < 4) min else minOf(n, min + maxOf(1f, min * 0.4f).toInt())
      assertTrue("$n words, ${lines.size} lines", lines.size in min..max && lines.all { it.isNotEmpty() })
      assertEquals(words, lines.flatten())
    }
  }

  @Test
  fun linesUnderThreeCharactersMergeIntoTheShorterNeighbour() {
    // The 1-character "b" joins the shorter neighbour, "cc" with 2 characters rather than "aaaa"
    // with 4; "b cc" then holds 3 characters and stays.
    assertEquals(listOf(listOf("aaaa"), listOf("b", "cc"), listOf("dddddd")), Probe(4).split("aaaa b cc dddddd"))
    assertEquals(listOf(listOf("aaa", "b"), listOf("cccc")), Probe(3).split("aaa b cccc"))
    // With neighbours of equal length, 3 and 3 characters, the short line joins the following one.
    assertEquals(listOf(listOf("aaa"), listOf("b", "ccc")), Probe(3).split("aaa b ccc"))
    // A short last line has only one neighbour and joins it even though it is longer.
    assertEquals(listOf(listOf("aaaa"), listOf("bbbbb", "c")), Probe(3).split("aaaa bbbbb c"))
    // Once merged, a line still under three characters stays when no neighbour is left.
    assertEquals(listOf(listOf("a", "b")), Probe(2).split("a b"))
  }

  @Test
  fun zeroLinesForWordsIsAnError() {
    // Zero lines for words that exist throws, while blank text gives no lines at all instead of
    // failing.
    assertThrows(IllegalArgumentException::class.java) { Probe(0).split("one two three") }
    assertEquals(emptyList<List<String>>(), Probe().split(" \n "))
  }

  @Test
  fun sunshineDropsTheFontsTooWideForShortRows() {
    val s = Sunshine().apply { bindStateHandler(hostWithFonts()) }
    // Three letters leave only one font; each added letter admits one more, up to three fonts at
    // five letters.
    assertEquals(setOf("imgly_font_permanent_marker"), s.fonts("abc"))
    assertEquals(setOf("imgly_font_permanent_marker", "imgly_font_wolesbro"), s.fonts("abcd"))
    assertEquals(setOf("imgly_font_permanent_marker", "imgly_font_wolesbro", "imgly_font_montserrat_light"), s.fonts("abcde"))
  }

  @Test
  fun comicOffersItsFifthBubbleUnderFifteenCharacters() {
    val comic = TextDesignMaskedSpeechBubbleComic()
    // 7 + 7 = 14 characters offers speechBubble5, while 8 + 7 = 15 does not.
    assertEquals(listOf(RowType.speechBubble2, RowType.speechBubble4, RowType.speechBubble5), comic.rowTypes(Words(listOf("abcdefg", "hijklmn"))))
    assertEquals(listOf(RowType.speechBubble2, RowType.speechBubble4), comic.rowTypes(Words(listOf("abcdefgh", "hijklmn"))))
  }

  @Test
  fun missingFontIsAnError() {
    val d = TextDesignRotated("custom", listOf("imgly_font_missing"))
    // The font id is looked up during layout, not at construction, and the error message names the
    // missing id.
    val e = assertThrows(NoSuchElementException::class.java) { d.layout() }
    assertTrue(e.message!!.contains("imgly_font_missing"))
  }
}
