package ly.img.android.pesdk.backend.text_design.model.background

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * A rectangular particle of a text design.
 */
data class TextDesignParticle(val frame: MultiRect) {

  /**
   * Particle can be designed to draw content in its inner spaces. In this method, the inset computed out according to particle frame.
   * @return return the rect to draw background of the particle
   */
  fun getContentFrame(): MultiRect {
    // The inset on all four sides is derived from the width alone. A frame 50 wide loses 5 on each
    // side.
    val innerDistance = frame.width * 0.1f
    // The returned rect comes from the pool, and the caller becomes its owner.
    return MultiRect.obtain(frame).apply {
      top += innerDistance
      left += innerDistance
      right -= innerDistance
      bottom -= innerDistance
    }
  }

  internal fun intersect(particle: TextDesignParticle): Boolean {
    return particle.frame.let { frame.intersects(it.left, it.top, it.right, it.bottom) }
  }
}
