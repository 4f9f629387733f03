// Stand-in for Amazon APS's DTBAdNetworkInfo.
package com.amazon.device.ads

class DTBAdNetworkInfo(val adNetwork: DTBAdNetwork)
