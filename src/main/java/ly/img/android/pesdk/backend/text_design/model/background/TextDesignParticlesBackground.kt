package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.SizeValue

/**
 * Text design background that scatters small particles over the inset border around the text.
 * Subclasses only decide the shape drawn for each particle.
 */
abstract class TextDesignParticlesBackground : TextDesignBackground {

  private companion object {
    /** Placement attempts per render; a particle that does not fit is dropped, not retried. */
    const val MAX_TRIES = 150
    /** Smallest and largest particle side, relative to the width. */
    const val MIN_RELATIVE_SIZE = 0.05f
    /**
     * At width 1000 a particle is 50 to 150 pixels square.
     */
    const val MAX_RELATIVE_SIZE = 0.15f
  }

  override fun render(
    canvas: Canvas,
    size: SizeValue,
    relativeInsets: MultiRect,
    color: Int,
    pseudoRandom: PseudoRandom
  ) {
    // Like TextDesignEqualWidthBackground, all four insets are in width units.
    val insets = MultiRect.obtain(relativeInsets).scaleSize(size.width)
    // This is the inner rectangle; any particle touching it is dropped, so particles only land in
    // the border.
    val textArea = MultiRect.obtain(insets.left, insets.top, size.width - insets.right, size.height - insets.bottom)
    val paint = Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
      this.color = color
    }

    // Only the given random is used, so the same seed places the same particles.
    val particles = ArrayList<TextDesignParticle>()
    // Each try draws three floats in a fixed order; reordering the draws moves every particle for
    // a given seed.
    repeat(MAX_TRIES) {
      val side = size.width * (MIN_RELATIVE_SIZE + (MAX_RELATIVE_SIZE - MIN_RELATIVE_SIZE) * pseudoRandom.nextFloat())
      // coerceAtLeast(0) places a particle wider than the layer at left 0 instead of drawing from
      // a negative range.
      val left = pseudoRandom.nextFloat() * (size.width - side).coerceAtLeast(0f)
      val top = pseudoRandom.nextFloat() * (size.height - side).coerceAtLeast(0f)
      val particle = TextDesignParticle(MultiRect.obtain(left, top, left + side, top + side))
      // A rejected frame is recycled at once; a kept one is recycled after it is drawn.
      if (particle.frame.intersects(textArea.left, textArea.top, textArea.right, textArea.bottom) || particles.any { it.intersect(particle) }) {
        particle.frame.recycle()
      } else {
        particles.add(particle)
      }
    }

    // All particles share one paint, so a subclass that changes it changes it for the next
    // particle.
    particles.forEach {
      val contentFrame = it.getContentFrame()
      drawParticle(canvas, contentFrame, paint)
      contentFrame.recycle()
      it.frame.recycle()
    }
    insets.recycle()
    textArea.recycle()
  }

  /**
   * Draws one particle's shape inside [frame] with [paint], which holds the colour.
   */
  protected abstract fun drawParticle(canvas: Canvas, frame: MultiRect, paint: Paint)
}
