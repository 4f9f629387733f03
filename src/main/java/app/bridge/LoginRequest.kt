/*
 * A Parcelable bridge message that wraps a request bundle. Writing goes to
 * LoginRequestCreator.writeRequest, and Android reads it back through the CREATOR field it looks
 * up by name.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class LoginRequest(val requestBundle: Bundle): BridgeMessage() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        LoginRequestCreator.writeRequest(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginRequest> = LoginRequestCreator()
    }
}
