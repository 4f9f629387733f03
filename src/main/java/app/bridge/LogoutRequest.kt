/*
 * A Parcelable bridge message that wraps a logout bundle. Writing goes to
 * LogoutRequestCreator.writeRequest, and Android reads it back through the CREATOR field it looks
 * up by name.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class LogoutRequest(val requestBundle: Bundle): BridgeMessage() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        LogoutRequestCreator.writeRequest(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogoutRequest> = LogoutRequestCreator()
    }
}
