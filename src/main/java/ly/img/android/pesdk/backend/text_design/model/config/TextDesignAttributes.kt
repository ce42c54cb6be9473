package ly.img.android.pesdk.backend.text_design.model.config

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.annotation.ColorInt
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * How a row draws its text.
 */
class TextDesignAttributes(val font: FontAsset) {

  /**
   * CENTER unless a design sets something else.
   */
  var alignment: Paint.Align = Paint.Align.CENTER

  /**
   * The line spacing multiplier of rows with more than one line.
   */
  var lineSpacing: Float = 1f

  @ColorInt
  var textColor: Int = Color.WHITE

  companion object {
    /**
     * Attributes for rows without text. A new instance on each read: nothing, not even the
     * typeface, is touched before it is needed, and a row that changes its colour changes no other.
     */
    val DUMMY: TextDesignAttributes
      get() = TextDesignAttributes(FontAsset("imgly_font_dummy", Typeface.DEFAULT))
  }
}
