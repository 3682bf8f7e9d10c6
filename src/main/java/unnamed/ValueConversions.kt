package unnamed

import org.aspectj.runtime.internal.Conversions

/** AspectJ's unboxing of a closure's slots. */
object ValueConversions {
    fun toInt(value: Any?): Int = Conversions.intValue(value)
}
