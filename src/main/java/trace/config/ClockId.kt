/*
 * Maps each clock identifier to its wire integer and lets Wire encode and decode it through
 * ADAPTER; the values are sparse, jumping from 6 to 63.
 */
package trace.config

import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ClockId(
    override val value: Int
) : WireEnum {
    BUILTIN_CLOCK_UNKNOWN(0),
    BUILTIN_CLOCK_REALTIME(1),
    BUILTIN_CLOCK_REALTIME_COARSE(2),
    BUILTIN_CLOCK_MONOTONIC(3),
    BUILTIN_CLOCK_MONOTONIC_COARSE(4),
    BUILTIN_CLOCK_MONOTONIC_RAW(5),
    BUILTIN_CLOCK_BOOTTIME(6),
    BUILTIN_CLOCK_MAX_ID(63);

    companion object {
        @JvmField
        val ADAPTER: com.squareup.wire.EnumAdapter<ClockId> = object : com.squareup.wire.EnumAdapter<ClockId>(
            ClockId::class,
            Syntax.PROTO_2,
            BUILTIN_CLOCK_UNKNOWN
        ) {
            // Scans every constant in turn; an integer with no constant, such as 7, yields null
            // rather than a default.
            override fun fromValue(value: Int): ClockId? = ClockId.values().firstOrNull { it.value == value }
        }
    }
}
