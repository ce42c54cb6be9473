/*
 * Scales two rectangles so that they share one side and together exactly span a frame, either side
 * by side across its width or stacked down its height, and returns the first width, first height,
 * second width and second height.
 */
package ly.img.android.pesdk.backend.text_design.model

import android.support.annotation.Size

import kotlin.jvm.JvmStatic

class TextDesignUtils {
  companion object {
    @JvmStatic
    @Size(4)
    fun fitTwoInWidth(
      frameWidth: Float,
      firstObjWidth: Float, firstObjHeight: Float,
      secondObjWidth: Float, secondObjHeight: Float
    ): FloatArray {

      val sumScale = secondObjHeight * firstObjWidth + secondObjWidth * firstObjHeight
      // For frameWidth 100, a 1x1 first and a 3x1 second give a sum of 4, so the first becomes 25
      // wide.
      val firstObjFinalWidth = firstObjWidth * secondObjHeight * frameWidth / sumScale
      val firstObjFinalHeight = firstObjHeight * secondObjHeight * frameWidth / sumScale
      // The second object keeps the shared height, so its width is whatever is left of the frame.
      // In the 1x1 and 3x1 example the shared height is 25 and this width is 75.
      val secondObjFinalWidth = frameWidth - firstObjFinalWidth

      return floatArrayOf(
        firstObjFinalWidth, firstObjFinalHeight,
        secondObjFinalWidth, firstObjFinalHeight
      )
    }

    @JvmStatic
    @Size(4)
    fun fitTwoInHeight(
      frameHeight: Float,
      firstObjWidth: Float, firstObjHeight: Float,
      secondObjWidth: Float, secondObjHeight: Float
    ): FloatArray {

      val sumScale = secondObjHeight * firstObjWidth + secondObjWidth * firstObjHeight
      // The first object is scaled by secondObjWidth·frameHeight/sumScale, which makes both widths
      // equal. For height 100, a 1x1 over a 1x3 gives a first object 25 wide and 25 high, and a
      // second object 75 high.
      val firstObjFinalWidth = firstObjWidth * secondObjWidth * frameHeight / sumScale
      val firstObjFinalHeight = firstObjHeight * secondObjWidth * frameHeight / sumScale
      val secondObjFinalHeight = frameHeight - firstObjFinalHeight

      return floatArrayOf(
        firstObjFinalWidth, firstObjFinalHeight,
        firstObjFinalWidth, secondObjFinalHeight
      )
    }
  }
}
