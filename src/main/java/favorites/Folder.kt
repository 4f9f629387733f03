/*
 * Describes a favourites folder by id, name, position and selection flag, and lets it travel in a
 * Parcel through the CREATOR companion. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them: id, name, position, selected.
 */
package favorites

import android.os.Parcel
import android.os.Parcelable
import app.translation2.Reorderable

class Folder(private val folderId: Int, var name: String, override var position: Int,
             override var selected: Boolean) : Reorderable, Parcelable {

    /**
     * A null name read from the parcel becomes an empty string, and the selected flag travels as a
     * byte, where 1 means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(folderId)
        parcel.writeString(name)
        parcel.writeInt(position)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getId(): Int {
        return folderId
    }

    companion object CREATOR : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel): Folder {
            return Folder(parcel)
        }

        override fun newArray(size: Int): Array<Folder?> {
            return arrayOfNulls(size)
        }

        private val EMPTY = Folder(-1, "", 0, false)
    }

}
