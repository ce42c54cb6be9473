// A small working replacement of the editor SDK's core AssetConfig: assets kept by config type and id.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class AssetConfig : StateObservable() {
  private val store = HashMap<Class<out AbstractAsset>, MutableMap<String, AbstractAsset>>()

  @Synchronized
  fun addAsset(vararg assets: AbstractAsset) {
    for (asset in assets) store.getOrPut(asset.configType) { LinkedHashMap() }[asset.id] = asset
  }

  @Synchronized
  fun <T : AbstractAsset> getAssetById(type: Class<T>, id: String): T? =
    store[type]?.get(id)?.let { type.cast(it) }
}
