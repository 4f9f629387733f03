// Stand-in for Google Mobile Ads' AdView (the SDK with the packages the code imports is not
// served): only the view class that example_list_webview_fragment and its binding name. The ads
// code's members belong to the Google Mobile Ads stand-in of [translate]; where that one lands,
// it replaces this file.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
