/*
 * Fills each particle's frame with the largest circle centred in it.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Particles drawn as filled circles.
 */
class TextDesignParticlesBackgroundCircle : TextDesignParticlesBackground() {

  override fun drawParticle(canvas: Canvas, frame: MultiRect, paint: Paint) {
    // The radius is half the shorter side, which keeps the circle inside any frame.
    canvas.drawCircle(frame.centerX, frame.centerY, minOf(frame.width, frame.height) / 2f, paint)
  }
}
