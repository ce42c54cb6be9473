package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A text laid out by a design: its lines of words, its laid-out rows (top to bottom) and its
 * background. The insets and the line spacing are fractions of [width].
 */
class TextDesignLayoutData(
  val text: String,
  val lines: List<Words>,
  val relativeInsets: MultiRect,
  val relativeLineSpacing: Float,
  val rows: List<TextDesignRow>,
  val background: TextDesignBackground?,
  val width: Float
)
