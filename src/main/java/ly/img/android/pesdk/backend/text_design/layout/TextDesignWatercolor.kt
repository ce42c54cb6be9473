/*
 * Defines a masked speech-bubble text design that centres its rows and offers the same three
 * watercolour row types for every line. It keeps the constructors and parcel support of its parent
 * and adds only these overrides and its defaults.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignWatercolor : TextDesignMaskedSpeechBubble {

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(parcel: Parcel) : super(parcel)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  /**
   * Always true, whatever the superclass default.
   */
  override val isMasked: Boolean get() = true


  override fun alignment() = Paint.Align.CENTER


  /**
   * The words are ignored: every line gets the same three candidates.
   */
  override fun rowTypes(words: Words): List<TextDesignMasked.RowType> {
    return possibleRowTypes
  }

  companion object {
    @JvmField
    val ID = "imgly_text_design_watercolor"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignWatercolor> = object : Parcelable.Creator<TextDesignWatercolor> {
      override fun createFromParcel(source: Parcel): TextDesignWatercolor = TextDesignWatercolor(source)
      override fun newArray(size: Int): Array<TextDesignWatercolor?> = arrayOfNulls(size)
    }

    /**
     * Wolesbro is listed twice, so the font random picks it twice as often as the other.
     */
    private val DEFAULT_FONT_IDENTIFIERS = listOf(
        "imgly_font_permanent_marker",
        "imgly_font_wolesbro",
        "imgly_font_wolesbro"
    )

    /**
     * Shared by every instance and returned as is by rowTypes.
     */
    private val possibleRowTypes = listOf(
        TextDesignMasked.RowType.watercolor1,
        TextDesignMasked.RowType.watercolor2,
        TextDesignMasked.RowType.watercolor3
    )
  }
}
