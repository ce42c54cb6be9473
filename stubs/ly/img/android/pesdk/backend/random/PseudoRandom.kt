// A small working replacement of the editor SDK's core pseudo randoms: repeatable sequences from a
// seed (java.util.Random); setting the seed restarts the sequence.
package ly.img.android.pesdk.backend.random

import java.util.Random

open class PseudoRandom(seed: Long = 0) : SeedRandom {
  private var random = Random(seed)

  override var seed: Long = seed
    set(value) {
      field = value
      random = Random(value)
    }

  /** A value in [range], both ends included. */
  fun next(range: IntRange): Int = range.first + random.nextInt(range.last - range.first + 1)

  /** A value in 0 until [n]. */
  fun next(n: Int): Int = random.nextInt(n)

  fun nextFloat(): Float = random.nextFloat()

  fun <T> pickNext(list: List<T>): T = list[next(list.size)]
}

/** Picks an element of the array that [source] returns. */
class PseudoArrayRandom<T>(private val source: () -> Array<T>) : PseudoRandom() {
  fun get(): T = source().let { it[next(it.size)] }
}

/** Picks an element of the list that [source] returns. */
class PseudoListRandom<T>(private val source: () -> List<T>) : PseudoRandom() {
  fun get(): T = pickNext(source())
}

class PseudoBoolRandom : PseudoRandom() {
  fun get(): Boolean = next(2) == 1
}

/** Picks a value of the range that [source] returns. */
class PseudoRangeRandom(private val source: () -> IntRange) : PseudoRandom() {
  fun get(): Int = next(source())
}
