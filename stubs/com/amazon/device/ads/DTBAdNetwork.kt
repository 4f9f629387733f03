// Stand-in for Amazon APS's ad networks.
package com.amazon.device.ads

/**
 * APS lists more networks than Ad Manager.
 */
enum class DTBAdNetwork { GOOGLE_AD_MANAGER }
