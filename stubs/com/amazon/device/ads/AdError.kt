// Stand-in for Amazon APS's AdError.
package com.amazon.device.ads

class AdError(val code: ErrorCode, val message: String) {
    /**
     * APS has more error codes than these two.
     */
    enum class ErrorCode { NO_FILL, NETWORK_ERROR }
}
