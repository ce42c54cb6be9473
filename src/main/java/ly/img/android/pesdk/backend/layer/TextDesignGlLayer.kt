/*
 * Turns a TextDesign into pixels for the editor. drawDesign lays the text out for a width, paints
 * the background straight onto the result, and paints the rows onto a second bitmap that is tinted
 * while it is composited. onDrawLayer uploads that bitmap as a texture and draws it as a quad
 * through the colour cut program. The flip flag and the world matrix are copies refreshed only by
 * onFlipImage and onWorldTransformationChanged, so those must run before drawing for the current
 * state to show.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.opengl.GLES20
import android.opengl.GLUtils
import android.support.annotation.ColorInt
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramTextDesignColorCut
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMasked

/**
 * Shows a [TextDesign] in the editor: lays the text out, draws it into a bitmap and hands that to GL.
 * Rows draw white and are shown in [color]; inverted, the design stays white and the colour fills the
 * layer's rectangle where the design is clear.
 */
class TextDesignGlLayer(
    stateHandler: StateHandler,
    val textDesign: TextDesign,
    var text: String,
    @ColorInt var color: Int,
    var inverted: Boolean = false
) {
  /**
   * Matrix.set copies the values, so later edits to the show state's matrix do not reach here
   * until the callback runs again.
   */
  private val worldTransformation = Matrix()
  private var isHorizontalFlipped = false
  /**
   * Built on the first onDrawLayer, inside whatever GL context is current then; no locking.
   */
  private val colorCutProgram by lazy(LazyThreadSafetyMode.NONE) { GlProgramTextDesignColorCut() }

  init {
    textDesign.bindStateHandler(stateHandler)
  }

  fun onWorldTransformationChanged(showState: EditorShowState) {
    worldTransformation.set(showState.worldTransformation)
  }

  fun onFlipImage(transformSettings: TransformSettings) {
    isHorizontalFlipped = transformSettings.isHorizontalFlipped
  }

  /** Lays the text out for [width] pixels and draws the design, mirrored while the image is flipped. */
  fun drawDesign(width: Int): Bitmap {
    val layout = textDesign.generateLayoutData(text, width.toFloat())
    val insets = layout.relativeInsets
    val lineSpacing = layout.relativeLineSpacing * width
    // With width 1000, insets of 0.1 top and bottom, two rows of 150 and spacing 0.02, this gives
    // 200 + 300 + 20 = 520; zero rows add no spacing.
    val height = width * (insets.top + insets.bottom) +
        layout.rows.sumOf { it.size.height.toDouble() }.toFloat() + lineSpacing * (layout.rows.size - 1).coerceAtLeast(0)
    val drawColor = if (inverted) Color.WHITE else color

    // Rounded up and kept at least 1, since createBitmap rejects a zero height.
    val bitmap = Bitmap.createBitmap(width, ceil(height).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Mirrors about the vertical centre; the rows are drawn through this canvas at the end, so
    // they flip along with the background.
    if (isHorizontalFlipped) canvas.scale(-1f, 1f, width / 2f, 0f)
    layout.background?.render(canvas, SizeValue(width.toFloat(), height), insets, drawColor, PseudoRandom())

    // Rows go on their own bitmap so that only they are tinted; the background already gets
    // drawColor.
    val rowsBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val rowsCanvas = Canvas(rowsBitmap)
    var top = insets.top * width
    for (row in layout.rows) {
      if (row is TextDesignRowMasked) row.isUsedInInvertedLayout = inverted
      rowsCanvas.save()
      rowsCanvas.translate(insets.left * width, top)
      row.willRender(rowsCanvas)
      row.render(rowsCanvas)
      row.didRender(rowsCanvas)
      rowsCanvas.restore()
      top += row.size.height + lineSpacing
    }
    // White takes the colour, black stays black.
    val tint = ColorMatrix().apply {
      // For #e0306a the scales are about 0.88, 0.19 and 0.42 with alpha 1, so a white pixel
      // becomes (224, 48, 106).
      setScale(Color.red(drawColor) / 255f, Color.green(drawColor) / 255f, Color.blue(drawColor) / 255f, Color.alpha(drawColor) / 255f)
    }
    canvas.drawBitmap(rowsBitmap, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(tint) })
    rowsBitmap.recycle()
    return bitmap
  }

  /**
   * Draws the design in GL, placed by the editor's world transformation (layer pixels to clip space),
   * through [GlProgramTextDesignColorCut]; its background colour is clear unless inverted.
   */
  fun onDrawLayer(width: Int) {
    val bitmap = drawDesign(width)
    val texture = IntArray(1)
    GLES20.glGenTextures(1, texture, 0)
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0])
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

    val w = bitmap.width.toFloat()
    val h = bitmap.height.toFloat()
    // Corners in triangle strip order (top-left, top-right, bottom-left, bottom-right), mapped in
    // place; with the example's matrix, (1000, 0) lands at (1, 1).
    val position = floatArrayOf(0f, 0f, w, 0f, 0f, h, w, h).also { worldTransformation.mapPoints(it) }
    val texCoord = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    colorCutProgram.use()
    val background = if (inverted) color else Color.TRANSPARENT
    colorCutProgram.setUniformBackground_color(
        Color.red(background) / 255f, Color.green(background) / 255f, Color.blue(background) / 255f, Color.alpha(background) / 255f)
    vertexAttribute(colorCutProgram.getAttribute("a_position"), position)
    vertexAttribute(colorCutProgram.getAttribute("a_texCoord"), texCoord)
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    // The texture and the bitmap are freed after each draw, so every call lays the text out and
    // uploads it again.
    GLES20.glDeleteTextures(1, texture, 0)
    bitmap.recycle()
  }

  private fun vertexAttribute(handle: Int, values: FloatArray) {
    // GL reads client arrays directly, so the buffer is direct and in native order; put moves the
    // position, which is reset before the buffer is handed over.
    val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values)
    buffer.position(0)
    GLES20.glEnableVertexAttribArray(handle)
    GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, buffer)
  }
}
