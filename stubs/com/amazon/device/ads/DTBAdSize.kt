// Stand-in for Amazon APS's DTBAdSize: a slot and its size.
package com.amazon.device.ads

class DTBAdSize(val width: Int, val height: Int, val slotUUID: String)
