package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Particles drawn as filled triangles, apex at the top of the frame.
 */
class TextDesignParticlesBackgroundTriangle : TextDesignParticlesBackground() {

  override fun drawParticle(canvas: Canvas, frame: MultiRect, paint: Paint) {
    // A new path per particle, with the base on the frame's bottom edge, so the triangle spans the
    // full width and height.
    val path = Path().apply {
      moveTo(frame.centerX, frame.top)
      lineTo(frame.right, frame.bottom)
      lineTo(frame.left, frame.bottom)
      close()
    }
    canvas.drawPath(path, paint)
  }
}
