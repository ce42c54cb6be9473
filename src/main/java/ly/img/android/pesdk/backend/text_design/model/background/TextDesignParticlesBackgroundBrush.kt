package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Particles drawn as short brush strokes: a thick diagonal line with round ends.
 */
class TextDesignParticlesBackgroundBrush : TextDesignParticlesBackground() {

  override fun drawParticle(canvas: Canvas, frame: MultiRect, paint: Paint) {
    // Set on each call, since the shared paint starts as FILL.
    paint.style = Paint.Style.STROKE
    paint.strokeCap = Paint.Cap.ROUND
    // For example, a 100 pixel frame gives a 30 pixel stroke with 15 pixel caps.
    paint.strokeWidth = frame.width * 0.3f
    // The ends are pulled in by half the stroke width, so the round caps stay inside the frame.
    val capRadius = paint.strokeWidth / 2f
    // The stroke runs from bottom-left to top-right.
    canvas.drawLine(frame.left + capRadius, frame.bottom - capRadius, frame.right - capRadius, frame.top + capRadius, paint)
  }
}
