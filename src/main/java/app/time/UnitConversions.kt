/*
 * Converts a duration between TimeUnit2 units by mapping both units through toJavaUnit and letting
 * the target unit do the conversion. Both methods run the same conversion.
 */
package app.time

internal object UnitConversions {
  fun convertDuration(
    sourceDuration: Long,
    sourceUnit: TimeUnit2,
    targetUnit: TimeUnit2
  ): Long {
    return targetUnit.toJavaUnit().convert(sourceDuration, sourceUnit.toJavaUnit())
  }

  fun convertDurationChecked(
    sourceDuration: Long,
    sourceUnit: TimeUnit2,
    targetUnit: TimeUnit2
  ): Long {
    val targetDuration =
      targetUnit.toJavaUnit().convert(sourceDuration, sourceUnit.toJavaUnit())
    return targetDuration
  }
}
