// A small working replacement of the editor SDK core's Kotlin extensions: clamping and asset lookup.
package ly.img.android.pesdk.kotlin_extension

import kotlin.reflect.KClass
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig

/** This value, but at most [max]. */
fun Int.butMax(max: Int): Int = if (this > max) max else this

/** This value, but at least [min]. */
fun Float.butMin(min: Float): Float = if (this < min) min else this

/** The asset of [type] with [id]; throws if the config has none. */
fun <T : AbstractAsset> AssetConfig.requireAssetById(type: KClass<T>, id: String): T =
  getAssetById(type.java, id) ?: throw NoSuchElementException("No ${type.java.simpleName} with id \"$id\" in the AssetConfig")
