package unnamed

object GoldUtils {
    /** The stored gold text as a number (0 when it is not one). */
    fun parse(text: String): Double = text.toDoubleOrNull() ?: 0.0
}
