// A small working replacement of the editor SDK's core AbstractAsset: a parcelable asset with an id.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractAsset : Parcelable {
  val id: String

  constructor(id: String) {
    this.id = id
  }

  constructor(parcel: Parcel) {
    id = parcel.readString()!!
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
  }

  override fun describeContents() = 0

  /** The class under which an AssetConfig keeps this asset. */
  abstract val configType: Class<out AbstractAsset>
}
