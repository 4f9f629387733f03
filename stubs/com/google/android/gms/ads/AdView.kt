// Stand-in for Google Mobile Ads' AdView (inflated from layouts).
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseAdView(context, attrs)
