package ly.img.android.pesdk.backend.text_design.type

/**
 * The words of a text, in order.
 */
class Words : ArrayList<String> {

  constructor() : super()

  constructor(words: List<String>) : super(words)

  /**
   * Adds the words of [text]: its parts between white space, none of them empty.
   */
  fun splitIntoWords(text: String) {
    // Leading white space makes split yield an empty first part; the filter drops it, so blank
    // text adds no words.
    text.split(Regex("\\s+")).filterTo(this) { it.isNotEmpty() }
  }

  /**
   * The number of characters of all words; white space, between or inside them, is not counted.
   */
  fun countNumberOfCharacters(): Int = sumOf { word -> word.count { !it.isWhitespace() } }

  /**
   * Splits the words, in order, into [n] groups of neighbouring words, evenly by word count, each
   * group joined by single spaces. With fewer words than [n], some groups are empty.
   */
  fun joined(n: Int): Array<String> = Array(n) { subList(size * it / n, size * (it + 1) / n).joinToString(" ") }

  /**
   * uppercase() ignores the device locale, and a word can grow, as ß becomes SS.
   */
  fun copyInUpperCase(): Words = Words(map { it.uppercase() })

  fun copyInLowerCase(): Words = Words(map { it.lowercase() })
}
