/*
 * Lays out upper-cased text as rows, with a decorative image row added above and below the text
 * rows and at most one text row flanked by a left and right image pair. Each row's font comes from
 * the configured list, with some fonts skipped for very short lines, and the row's letter case
 * then follows the chosen font. Three pseudo-random sources, created in initializeSunshine and
 * added to seedPool, decide which row gets the side images, which images they are, and which
 * images frame the block. randomLayoutRow reads the line count stored by modifiedLines and the
 * per-layout flag that generateLayoutData clears.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Size
import kotlin.jvm.JvmField
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowImage
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignSunshine : TextDesign {

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  /**
   * Both non-default constructors run initializeSunshine after the superclass constructor, so its
   * spacing, insets and random sources replace any values the superclass set.
   */
  constructor(parcel: Parcel) : super(parcel) {
    initializeSunshine()
  }

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
    initializeSunshine()
  }

  companion object {
    @JvmField
    val ID = "imgly_text_design_sunshine"

    /**
     * Order matters because fontForRow picks by row index modulo the list size: unfiltered, rows 1
     * and 2 get wolesbro. For lines of three or fewer characters only the marker font remains, so
     * every such row uses it.
     */
    private val DEFAULT_FONT_IDENTIFIERS = listOf(
        "imgly_font_permanent_marker",
        "imgly_font_wolesbro",
        "imgly_font_wolesbro",
        "imgly_font_montserrat_light"
    )

    private val INVALID_FONTS_IF_LESS_THEN_5_CHARS = listOf("imgly_font_montserrat_light")
    private val INVALID_FONTS_IF_LESS_THEN_4_CHARS = listOf("imgly_font_montserrat_light", "imgly_font_wolesbro")

    /**
     * Pool for the top and bottom frame rows that layoutRows adds; each is drawn independently.
     */
    internal val DECORATIVES = listOf(TextDesignRowSingleImage.decorative1, TextDesignRowSingleImage.decorative2, TextDesignRowSingleImage.decorative3, TextDesignRowSingleImage.decorative4)

    /**
     * Frame row height as a fraction of layout width, so a width of 320 gives rows 20 high.
     */
    private val RELATIVE_FORM_HEIGHT = 1.0f / 16.0f

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignSunshine> = object : Parcelable.Creator<TextDesignSunshine> {
      override fun createFromParcel(source: Parcel): TextDesignSunshine = TextDesignSunshine(source)
      override fun newArray(size: Int): Array<TextDesignSunshine?> = arrayOfNulls(size)
    }
  }

  /**
   * When true, randomLayoutRow never decorates the first or last text line.
   */
  protected open val decorativeRowsInTheMiddleOnly: Boolean = false
  /**
   * Only controls the top and bottom frame rows in layoutRows; side images on a text row are
   * unaffected.
   */
  protected open val decorationsVisible: Boolean = true

  private var lineCount = 0
  protected var relativeFormHeight = 0f

  /**
   * Cleared in generateLayoutData and set when a row gets side images, so later rows in the same
   * layout stay plain.
   */
  private var decorativeRowCreated = false


  lateinit var pseudoRandomUseImageRow: PseudoBoolRandom
    private set
  private lateinit var pseudoRandomRowType: PseudoListRandom<ImageSource>
  private lateinit var pseudoRandomLineDecorativeType: PseudoRangeRandom

  private fun initializeSunshine() {
    relativeLineSpacing = 1.0f / 30.0f
    relativeInsets.left = 0f
    relativeInsets.right = 0f
    relativeInsets.top = 0f
    relativeInsets.bottom = 0f

    relativeFormHeight = RELATIVE_FORM_HEIGHT

    pseudoRandomUseImageRow = PseudoBoolRandom().alsoAddTo(seedPool)

    pseudoRandomRowType = PseudoListRandom { DECORATIVES }.alsoAddTo(seedPool)

    // The range 0..1 matches the two cases in randomDecoratorImages; any wider range would reach
    // its throw.
    pseudoRandomLineDecorativeType = PseudoRangeRandom { 0..1 }.alsoAddTo(seedPool)
  }

  override fun fontForRow(index: Int, words: Words): FontAsset {
    val availableFonts = when {
      // Short words drop the fonts the lists name: three or fewer characters drop the light and
      // wolesbro fonts, exactly four the light one.
      words.countNumberOfCharacters() <= 3 -> fonts.filter {
        !INVALID_FONTS_IF_LESS_THEN_4_CHARS.contains(it.id)
      }
      words.countNumberOfCharacters() == 4 -> fonts.filter {
        !INVALID_FONTS_IF_LESS_THEN_5_CHARS.contains(it.id)
      }
      else -> fonts.asList()
    }

    // Index wraps, so any row index maps to a font; e.g. with three candidates, row 4 takes the
    // second. An empty filter result (every font dropped) makes the size zero and this throws.
    return availableFonts[index % availableFonts.size]
  }

  override fun modifiedText(inputText: String): String {
    // Upper-casing runs after the base class's own text changes.
    return super.modifiedText(inputText).toUpperCase()
  }

  override fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> {
    lineCount = inputLines.size
    return inputLines
  }

  override fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
    decorativeRowCreated = false
    return super.generateLayoutData(text, width)
  }

  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {


    // Case is chosen per row from the already picked font, so the same line can differ between
    // layouts.
    val rowWords = when (attributes.font.id) {
      "imgly_font_permanent_marker" -> words.copyInUpperCase()
      "imgly_font_wolesbro" -> words.copyInLowerCase()
      else -> words
    }

    // With three lines, indices 0 and 2 are forbidden, leaving only index 1 eligible.
    val forbidden = decorativeRowsInTheMiddleOnly && (index == 0 || index == lineCount - 1)

    // At most one decorated row per layout
    return if (pseudoRandomUseImageRow.get() || decorativeRowCreated || forbidden) {
      TextDesignRowSingle(rowWords, width, attributes)
    } else {
      decorativeRowCreated = true
      val (left, right) = randomDecoratorImages
      TextDesignRowImage(rowWords, width, attributes, left, right)
    }
  }

  override fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> {
    // Copied so the frame rows can be inserted into a list of our own.
    val textLayoutRows = super.layoutRows(lines, width).toMutableList()

    if (!decorationsVisible) {
      return textLayoutRows
    }

    val firstRowType = pseudoRandomRowType.get()
    val lastRowType = pseudoRandomRowType.get()


    // Each frame row is sized and laid out here, before insertion, since layoutRows returns them
    // ready.
    val firstRow = TextDesignRowSingleImage(width, width * relativeFormHeight, firstRowType)
    firstRow.layout()
    val lastRow = TextDesignRowSingleImage(width, width * relativeFormHeight, lastRowType)
    lastRow.layout()

    // Inserting at 0 shifts the text rows down, giving frame, text rows, frame.
    textLayoutRows.add(0, firstRow)
    textLayoutRows.add(lastRow)

    return textLayoutRows
  }

  /**
   * Always two images, left then right, as destructured in randomLayoutRow.
   */
  @get:Size(2)
  protected open val randomDecoratorImages: Array<ImageSource>
    get() {
      return when (pseudoRandomLineDecorativeType.get()) {
        0 -> arrayOf(ImageSource.create(R.drawable.imgly_text_design_asset_decorative_03), ImageSource.create(R.drawable.imgly_text_design_asset_decorative_04))
        1 -> arrayOf(ImageSource.create(R.drawable.imgly_text_design_asset_decorative_07), ImageSource.create(R.drawable.imgly_text_design_asset_decorative_08))
        else -> throw RuntimeException("RandomOutOfRange")
      }
    }
}
