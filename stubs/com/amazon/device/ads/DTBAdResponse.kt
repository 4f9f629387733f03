// Stand-in for Amazon APS's bid response; the stand-in never bids, so none is made.
package com.amazon.device.ads

class DTBAdResponse
