// Stand-in for Google Mobile Ads' AdRequest: an empty request.
package com.google.android.gms.ads

open class AdRequest protected constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
