/*
 * Turns a string into an Int, or gives the default when null or unparsable.
 */
package util

abstract class IntParser {

	companion object {
		fun parse(value : String?, defaultValue : Int) : Int {
			if (value == null) {
				return defaultValue
			}
			return try {
				value.toInt()
			} catch (e : RuntimeException) {
				defaultValue
			}
		}
	}
}
