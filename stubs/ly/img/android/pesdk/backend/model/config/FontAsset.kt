// A small working replacement of the editor SDK's core FontAsset: a font id and its Typeface.
package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface

class FontAsset(id: String, val typeface: Typeface) : AbstractAsset(id) {
  override val configType: Class<out AbstractAsset>
    get() = FontAsset::class.java
}
