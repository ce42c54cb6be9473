// A small working replacement of the editor SDK's core seeded randoms: the seed interface and the
// pool helper.
package ly.img.android.pesdk.backend.random

interface SeedRandom {
  var seed: Long
}

/** Adds this random to [pool] (so one call can reseed the whole pool) and returns it. */
fun <T : SeedRandom> T.alsoAddTo(pool: MutableSet<SeedRandom>): T = also { pool.add(it) }
