package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * Equality and copies include the mutable scale, so changing it after storing an element alters
 * equals and hashCode.
 */
data class TextDesignElement(
  val text: String,
  val frame: MultiRect,
  val font: FontAsset,
  /**
   * The scale that has been applied to the element.
   */
  var scale: Float = 1f,
  val fixOffset: Boolean = false
)
