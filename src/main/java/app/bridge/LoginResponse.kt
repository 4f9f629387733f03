/*
 * A Parcelable bridge message that wraps a response bundle. Writing goes to
 * LoginResponseCreator.writeResponse, and Android reads it back through the CREATOR field it looks
 * up by name.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class LoginResponse(val responseBundle: Bundle): BridgeMessage() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        LoginResponseCreator.writeResponse(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponse> = LoginResponseCreator()
    }
}
