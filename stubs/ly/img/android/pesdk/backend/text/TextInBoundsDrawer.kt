// A small working replacement of the editor SDK core's TextInBoundsDrawer: lays a text out with a
// StaticLayout, searches the wrap width for an aspect, measures and draws it.
package ly.img.android.pesdk.backend.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.abs
import kotlin.math.ceil
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class TextInBoundsDrawer {
  /** If false, the wrap width is never below the widest word. */
  var inWordBreakAllowed = false

  /** If true, the bounds span the drawn lines only, not the whole wrap width. */
  var useRealWidth = false

  /** Line spacing multiplier. */
  var lineSpacing = 1f
    set(value) {
      field = value
      if (layout != null) build(wrapWidth)
    }

  private var text = ""
  private var paint = TextPaint()
  private var alignment = Layout.Alignment.ALIGN_NORMAL
  private var wrapWidth = 1
  private var layout: StaticLayout? = null

  /** Sets the text, wrapped only at its line breaks (if kept); the paint's textAlign aligns the lines. */
  fun setText(text: String, keepLineBreaks: Boolean, paint: TextPaint) {
    this.text = if (keepLineBreaks) text else text.replace('\n', ' ')
    alignment = when (paint.textAlign) {
      Paint.Align.CENTER -> Layout.Alignment.ALIGN_CENTER
      Paint.Align.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
      else -> Layout.Alignment.ALIGN_NORMAL
    }
    this.paint = TextPaint(paint).apply { textAlign = Paint.Align.LEFT }
    build(unwrappedWidth())
  }

  /** Chooses the wrap width whose bounds' width / height come nearest [aspect]. */
  fun searchAndSetAspectFit(aspect: Float) {
    var low = minimumWidth()
    var high = maxOf(low, unwrappedWidth())
    var best = high
    var bestDifference = Float.MAX_VALUE
    val bounds = MultiRect.obtain()
    while (low <= high) {
      val middle = (low + high) ushr 1
      build(middle)
      val found = getRealBounds(bounds).aspect.toFloat()
      if (abs(found - aspect) < bestDifference) {
        bestDifference = abs(found - aspect)
        best = middle
      }
      if (found < aspect) low = middle + 1 else high = middle - 1
    }
    build(best)
  }

  /** Sets [rect] to (0, 0, width, height) of the laid out text and returns it. */
  fun getRealBounds(rect: MultiRect): MultiRect {
    val layout = layout ?: return rect.set(0f, 0f, 0f, 0f)
    val width = if (useRealWidth) realRight(layout) - realLeft(layout) else layout.width.toFloat()
    return rect.set(0f, 0f, width, layout.height.toFloat())
  }

  /** Draws the text with the top-left of its bounds at (0, 0). */
  fun draw(canvas: Canvas) {
    val layout = layout ?: return
    canvas.save()
    if (useRealWidth) canvas.translate(-realLeft(layout), 0f)
    layout.draw(canvas)
    canvas.restore()
  }

  private fun realLeft(layout: Layout) = (0 until layout.lineCount).minOfOrNull { layout.getLineLeft(it) } ?: 0f

  private fun realRight(layout: Layout) = (0 until layout.lineCount).maxOfOrNull { layout.getLineRight(it) } ?: 0f

  private fun unwrappedWidth() = ceil(Layout.getDesiredWidth(text, paint)).toInt()

  private fun minimumWidth(): Int =
    if (inWordBreakAllowed) 1
    else text.split(' ', '\n', '\t').maxOfOrNull { ceil(paint.measureText(it)).toInt() } ?: 1

  private fun build(width: Int) {
    wrapWidth = maxOf(width, minimumWidth(), 1)
    layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, wrapWidth)
      .setAlignment(alignment)
      .setLineSpacing(0f, lineSpacing)
      .setIncludePad(false)
      .build()
  }
}
