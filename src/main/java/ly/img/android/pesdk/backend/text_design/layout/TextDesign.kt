package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import kotlin.LazyThreadSafetyMode.NONE
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.random.SeedRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.kotlin_extension.requireAssetById

abstract class TextDesign : AbstractAsset, Parcelable {

  /**
   * A list of font identifiers to use when calculating the layout
   */
  protected var fontIdentifiers: List<String> = listOf()

  /**
   * An array of fonts to use when calculating the layout
   */
  protected open val fonts: Array<FontAsset> by lazy {
    // Resolved lazily because assetConfig needs a bound stateHandler; reading fonts earlier throws
    // from the stateHandler getter.
    Array(fontIdentifiers.size) { assetConfig.requireAssetById(FontAsset::class, fontIdentifiers[it]) }
  }
  /**
   * Every random created with alsoAddTo joins this pool, so one setSeed call reseeds them all and
   * the same seed yields the same layout.
   */
  protected val seedPool: HashSet<SeedRandom> = HashSet()

  /**
   * Sets the seed of all pseudo randoms used by this text design layout to calculate its text layouts
   */
  fun setSeed(seed: Long) {
    // Only randoms already in the pool get the seed; a random added after this call keeps its own
    // seed.
    seedPool.forEach { it.seed = seed }
  }

  /**
   * A random that will return pseudo random fonts in the defined order of [fontIdentifiers]
   */
  val pseudoFontRandom: PseudoArrayRandom<FontAsset> = PseudoArrayRandom<FontAsset>({ fonts }).alsoAddTo(seedPool)

  /**
   * A random that will return pseudo random indexes needed in in [minimumNumberOfLines] and
   * [maximumNumberOfLines]
   * Use this to to generate a randomized value for the number of lines used.
   */
  private val pseudoLineNumberRandom = PseudoRandom().alsoAddTo(seedPool)

  /**
   * A random that will return pseudo random indexes needed in in [minimumNumberOfLines] and
   * [maximumNumberOfLines]
   * Use this to to generate a randomized value for the number of words on a single line.
   */
  private val pseudoWordsPerLineRandom = PseudoRandom().alsoAddTo(seedPool)

  /**
   * The line spacing
   */
  protected var relativeLineSpacing = 0f

  /**
   * The space without any text, measured relative to the parent's width (100% / 1.0f)
   */
  protected val relativeInsets = MultiRect.permanent(0f, 0f, 0f, 0f)

  /**
   * If the layout wants to have (a) background(s) you can add it here.
   */
  protected open var background: TextDesignBackground? = null

  // - stateHandler -----------------------------------------------------------------------------
  protected var stateHandler: StateHandler? = null
    get() = field ?: throw RuntimeException("You have to call bindStateHandler before you can render the layout")

  /**
   * Not synchronized (NONE), so the first read must not race across threads. Also needs
   * bindStateHandler first, or the stateHandler getter throws.
   */
  protected val assetConfig: AssetConfig by lazy(NONE) {
    stateHandler!!.getStateModel(AssetConfig::class.java)
  }

  /**
   * To use the text design with a StateHandler you have to bind that to it initially
   */
  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  // - font ------------------------------------------
  /**
   * In this method you can return a font for each row.
   * Default behaviour of this method is to randomly pick a font depending on the [pseudoFontRandom].
   *
   * @param index the index of the row for witch you will select the font for
   * @param words the words that are contained in that row
   * @return a font
   */
  protected open fun fontForRow(index: Int, words: Words): FontAsset {
    return pseudoFontRandom.get()
  }

  // - text lines -------------------------------------------------------------------------------
  /**
   * This method allows you to modify input text before it will be analysed or separated into lines
   * of words.
   * Default behaviour is replace all line breaks and tabulators with empty spaces.
   * @param inputText the text you can modify
   * @return resulting modified text
   */
  protected open fun modifiedText(inputText: String): String {
    return inputText
        .replace('\n', ' ')
        .replace('\t', ' ')
  }

  /**
   * Calculates the minimum number of lines, between which the text can be randomized.
   * Default solution is the sq root of the number of words.
   *
   * @see [modifiedLines]
   */
  protected open fun minimumNumberOfLines(words: Words): Int {
    // Ceiling of the square root, e.g. 10 words give 4 lines and 1 word gives 1.
    return Math.ceil(Math.sqrt(words.size.toDouble())).toInt()
  }

  /**
   * Calculates the maximum number of lines, between which the text can be randomized.
   * Default define the number of words in the input text as maximum number of lines.
   * Add that only in very rare cases more lines then words are possible or wanted.
   *
   * @see [modifiedLines]
   */
  protected open fun maximumNumberOfLines(words: Words): Int {
    return words.size
  }

  /**
   * Use a pseudo random generator to get a randomized number of lines between
   * [minimumNumberOfLines] and [maximumNumberOfLines]
   */
  private fun calculatedNumberOfLines(words: Words): Int {
    var lines = minimumNumberOfLines(words)
    // Fewer than 4 words keep the fixed minimum, so short texts are not split at random.
    if (words.size >= MIN_LINE_COUNT_OF_RANDOM) {
      // The extra range is 40% of the minimum but at least 1, e.g. 9 words: minimum 3, 3 * 0.4 =
      // 1.2 becomes 1, so 3 or 4 lines; 16 words: 4 * 0.4 = 1.6 also gives 1 after truncation.
      val randomDiffMax = (lines * RANDOM_ADDITIONAL_LINE_PERCENTAGE).butMin(1f).toInt()
      lines += pseudoLineNumberRandom.next(0..randomDiffMax)
    }

    val maxLines = maximumNumberOfLines(words)
    // Clamping to the maximum keeps lines <= words, which randomizedNumberOfWordsPerLine needs so
    // every line gets a word. With zero words both minimum and maximum are 0.
    return lines.butMax(maxLines)
  }

  /**
   * Randomize the number of words on a row.
   * Make sure each row has at least 1 word.
   */
  private fun randomizedNumberOfWordsPerLine(lines: Int, words: Int): IntArray {
    // Zero lines with words would leave nowhere to put them; zero lines and zero words gives an
    // empty array.
    if (lines == 0 && words > 0)
      throw IllegalArgumentException("zero lines by more then zero words")

    // Each line starts with one word, then the remaining words - lines words go to random lines,
    // so the counts always sum to the word count, e.g. 3 lines and 7 words: 4 extra words spread
    // over the 3 lines.
    val wordsOnLines = IntArray(lines)
    for (rowIndex in 0 until lines) {
      wordsOnLines[rowIndex] = 1
    }

    for (wordIndex in lines until words) {
      val randomRowIndex = pseudoWordsPerLineRandom.next(lines)
      wordsOnLines[randomRowIndex]++
    }

    return wordsOnLines
  }

  /**
   * Puts all words of [words] into lines with the given number of words per line.
   *
   * @see [randomizedNumberOfWordsPerLine]
   */
  private fun textLines(words: Words, numberOfWordsPerLine: IntArray): ArrayList<Words> {
    val lines = arrayListOf<Words>()

    var beginWordIndex = 0
    for (wordCount in numberOfWordsPerLine) {
      val endWordIndex = beginWordIndex + wordCount

      // The end index is clamped to the word count, so counts that sum to more than the words
      // cannot overrun the list.
      lines.add(Words(words.subList(beginWordIndex, endWordIndex.butMax(words.size))))
      beginWordIndex += wordCount
    }

    return lines
  }

  /**
   * Analyse the text and create a couple of separated lines depending on its content.
   * Randomly it will randomize the number of lines and randomly randmize the number of words
   * per line.
   */
  private fun textLines(text: String): ArrayList<Words> {
    val words = Words()
    words.splitIntoWords(text)

    val numberOfLines = calculatedNumberOfLines(words)
    val numberOfWordsPerLine = randomizedNumberOfWordsPerLine(numberOfLines, words.size)
    return textLines(words, numberOfWordsPerLine)
  }

  /**
   * Sub method of [textLines] which ensures that the layout is in a valid down between the call of
   * [modifiedText] and [modifiedLines]. <br/>
   * If at least one line contains less then 3 chars:
   * Lines that contains less then 3 chars will get merged into the shorter neighbouring line. If this
   * can not be resolved, the remaining single line may still contain less then three chars.
   * This special case has to get solved in [modifiedLines]
   */
  protected open fun validTextLines(text: String): ArrayList<Words> {
    val lines = textLines(text)
    var searchIndex: Int

    // Lines under 3 characters are merged into whichever neighbour has fewer characters; a missing
    // neighbour counts as Int.MAX_VALUE, so the first and last lines always merge inward. Each
    // pass removes one line, so the loop ends, and it also stops at one line, which may stay
    // short.
    do {
      searchIndex = lines.indexOfFirst { it.countNumberOfCharacters() < 3 }
      if (searchIndex > -1) {
        val lineBefore = lines.getOrNull(searchIndex - 1)
        val lineAfter = lines.getOrNull(searchIndex + 1)

        val lineBeforeCharcount = lineBefore?.countNumberOfCharacters() ?: Int.MAX_VALUE
        val lineAfterCharcount = lineAfter?.countNumberOfCharacters() ?: Int.MAX_VALUE

        // On a tie the short line goes into the following line, prepended so the word order is
        // kept.
        if (lineBeforeCharcount < lineAfterCharcount) {
          lineBefore?.addAll(lines.removeAt(searchIndex))
        } else {
          lineAfter?.addAll(0, lines.removeAt(searchIndex))
        }
      }
      // continue while a line was processed and there is more than one line left
    } while (searchIndex > -1 && lines.size > 1)

    return lines
  }

  /**
   * After the valid input text is separated into lines, this method can modify said lines.
   * Default behaviour is to return the lines unchanged.
   */
  protected open fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> {
    return inputLines
  }

  // - layout -----------------------------------------------------------------------------------

  /**
   * Take the input text and transform it into one or more pre-layouted objects of [TextDesignRow].
   * This method does not define the position and scale of the final text, but only the text it self
   * and gives all needed information to place it.
   *
   * @param text  the original input text
   * @param width width of the parent / view
   * @return a layout data object
   */
  open fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
    val modifiedText = modifiedText(text)
    // modifiedLines runs after validTextLines, so overrides see lines already merged and must
    // handle a last line that is still short.
    val lines = modifiedLines(validTextLines(modifiedText))
    // Insets are fractions of the full width, e.g. width 1000 with left 0.1 and right 0.05 gives
    // 850 for the rows.
    val insetWidth = width - width * relativeInsets.left - width * relativeInsets.right
    val rows = layoutRows(lines, insetWidth)

    return TextDesignLayoutData(modifiedText, lines, relativeInsets, relativeLineSpacing, rows, background, width)
  }

  /**
   * A method in witch you can define a free desired size for each text line.
   * By default each line of [TextDesignRowSingle] will be layouted with no additional padding.
   * @return A randomly calculated and pre-layouted [TextDesignRow] subclass.
   */
  protected open fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
    val layoutRows = ArrayList<TextDesignRow>(lines.size)

    for (rowIndex in 0 until lines.size) {
      // The font is picked per row in row order, so the font sequence from pseudoFontRandom
      // depends on the number of lines.
      val row = randomLayoutRow(lines[rowIndex], rowIndex, width, TextDesignAttributes(fontForRow(rowIndex, lines[rowIndex])))
      // Each row is laid out here before it is returned, so callers get rows that are already
      // measured.
      row.layout()
      layoutRows.add(row)
    }

    return layoutRows
  }

  /**
   * A hook in witch you can determine how long or large each line will be.
   * By default each line will be [TextDesignRowSingle].
   */
  protected open fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
    return TextDesignRowSingle(words, width, attributes)
  }

  // - around parcelable -------------------------------------------------------------------------
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Only the font identifiers are written; fonts, seeds, insets and the state handler are not
    // restored from the parcel, and the handler has to be bound again.
    dest.writeStringList(fontIdentifiers)
  }

  constructor(identifier: String, fontIdentifiers: List<String>) : super(identifier) {
    this.fontIdentifiers = fontIdentifiers
  }

  @Suppress("LeakingThis")
  constructor(parcel: Parcel) : super(parcel) {
    // The read order must match writeToParcel: the superclass fields first, then this list.
    fontIdentifiers = parcel.createStringArrayList()!!
  }

  companion object {
    const val MIN_LINE_COUNT_OF_RANDOM = 4
    const val RANDOM_ADDITIONAL_LINE_PERCENTAGE = 0.4f
  }

  override val configType: Class<out AbstractAsset>
    get() = TextDesign::class.java
}
