package jp.telnovik.smpapp.v2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame that the layouts reserve for a banner ad (history list, translation screen and its
 * list items). The ad itself is placed into it by the ads code.
 */
class BannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
