// A small working replacement of the editor SDK core's ImageSource: a drawable resource, decoded
// once when first needed with the application's resources.
package ly.img.android.pesdk.backend.decoder

import android.app.ActivityThread
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.annotation.DrawableRes

class ImageSource private constructor(@DrawableRes private val resId: Int) {

  val bitmap: Bitmap by lazy {
    val options = BitmapFactory.Options().apply { inScaled = false }
    BitmapFactory.decodeResource(ActivityThread.currentApplication().resources, resId, options)
      ?: throw IllegalStateException("Drawable $resId can't be decoded")
  }

  companion object {
    @JvmStatic
    fun create(@DrawableRes resId: Int) = ImageSource(resId)
  }
}
