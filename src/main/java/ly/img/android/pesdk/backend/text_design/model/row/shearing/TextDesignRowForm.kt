package ly.img.android.pesdk.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.abs
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A row without text that draws one bar, or two bars with a gap between them, in the text colour,
 * slanted like a text row with the same shearing angle.
 */
class TextDesignRowForm(
    width: Float,
    height: Float,
    val shearingAngle: Float,
    val formType: FormType
) : TextDesignRow(Words(), width, TextDesignAttributes.DUMMY) {

    /**
     * One bar, or two of which the first or the second may be dashed.
     */
    enum class FormType {
        rect,
        doubleRect,
        doubleRectFirstPunctuated,
        doubleRectSecondPunctuated
    }

    init {
        // Set here because calculateLayoutElements leaves the height alone.
        size.height = height
    }

    override fun calculateLayoutElements(): List<TextDesignElement> = emptyList()

    override fun render(canvas: Canvas) {
        val height = size.height
        val single = formType == FormType.rect
        // Two bars take 2/5 of the height each, with 1/5 between them.
        val bar = if (single) height else height * 0.4f
        // A stroke is centred on its line, so a bar of this width at y = bar / 2 starts at the
        // top. For example, height 50 gives bars of 20 at y 10 and 40, 10 apart.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = attributes.textColor; style = Paint.Style.STROKE; strokeWidth = bar }
        // The bars leave room for the skew at the sides, so the slanted row keeps to the width.
        val inset = abs(shearingAngle) * height / 2
        canvas.save()
        // Skewing about the vertical centre matches TextDesignRowSingle, so a form lines up with
        // text rows of the same angle.
        canvas.concat(Matrix().apply { setSkew(shearingAngle, 0f, 0f, height / 2) })
        for (i in 0 until if (single) 1 else 2) {
            // The single bar never matches a punctuated type, so it is never dashed.
            val dashed = formType == if (i == 0) FormType.doubleRectFirstPunctuated else FormType.doubleRectSecondPunctuated
            // Dashes are 2 × bar on and bar off; null resets a solid bar, since the paint is
            // reused across bars.
            paint.pathEffect = if (dashed) DashPathEffect(floatArrayOf(bar * 2, bar), 0f) else null
            val y = bar / 2 + i * (height - bar)
            canvas.drawPath(Path().apply { moveTo(inset, y); lineTo(size.width - inset, y) }, paint)
        }
        canvas.restore()
    }
}
