package app.time

/**
 * Helpers that create durations packed into their raw long form:
 * the value shifted left by one, with the lowest bit flagging milliseconds.
 */
internal object Durations {

  // Largest value stored in nanoseconds
  private const val MAX_NANOS = 4611686018426999999L

  // Largest value stored in milliseconds
  private const val MAX_MILLIS = 4611686018427387903L

  /** Packs a value together with its unit flag. */
  fun plusRawValue(left: Long, right: Int): Long {
    return packWithFlag(left, right)
  }

  fun ofSecondsRawOne(value: Long): Long {
    return packMillis(value)
  }

  fun ofMillisRaw(value: Long): Long {
    return packNanos(scaledMillis(value))
  }

  private fun packWithFlag(value: Long, flag: Int): Long {
    // Low bit carries the flag: 3 with flag 1 packs to 7.
    return DurationValue.of((value shl 1) + flag)
  }

  private fun packMillis(value: Long): Long {
    return DurationValue.of((value shl 1) + 1L)
  }

  private fun packNanos(value: Long): Long {
    return DurationValue.of(value shl 1)
  }

  // Converts milliseconds to nanoseconds
  private fun scaledMillis(value: Long): Long {
    return value * 1000000
  }

  fun ofInt(value: Int, unit: TimeUnit2): Long =
    if (unit <= TimeUnit2.SECONDS) {
      // Can't overflow Long, so use Long arithmetic.
      val largeValue =
        UnitConversions.convertDurationChecked(
          value.toLong(),
          unit,
          TimeUnit2.NANOSECONDS
        )
      // 2 seconds becomes 2,000,000,000 ns, packed to 4,000,000,000.
      packNanos(largeValue)
    } else {
      ofLong(value.toLong(), unit)
    }

  fun ofLong(value: Long, unit: TimeUnit2): Long {
    // For SECONDS this is 4,611,686,018, since coarser conversion truncates.
    val maxNsInUnit = UnitConversions.convertDurationChecked(MAX_NANOS, TimeUnit2.NANOSECONDS, unit)

    // Values within the nanosecond range are stored in nanoseconds, the rest as clamped milliseconds.
    return if (value >= -maxNsInUnit && value <= maxNsInUnit) {
        packNanos(
          UnitConversions.convertDurationChecked(value, unit, TimeUnit2.NANOSECONDS)
        )
      } else {
        // Out-of-range values fall back to milliseconds, which still spans a wider range.
        val millis = UnitConversions.convertDuration(value, unit, TimeUnit2.MILLISECONDS)
        // Clamped so the shift left by one cannot overflow.
        packMillis(millis.coerceIn(-MAX_MILLIS, MAX_MILLIS))
      }
  }

}
