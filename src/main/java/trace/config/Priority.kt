/*
 * Lists the log priorities used by AndroidLogConfig's min_prio field. Each value, from 0 for
 * PRIO_UNSPECIFIED up to 7, is the number sent on the wire, and PRIO_UNSPECIFIED is the adapter's
 * default.
 */
package trace.config

import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum

public enum class Priority(
    override val `value`: Int,
) : WireEnum {
    PRIO_UNSPECIFIED(0),
    PRIO_UNUSED(1),
    PRIO_VERBOSE(2),
    PRIO_DEBUG(3),
    PRIO_INFO(4),
    PRIO_WARN(5),
    PRIO_ERROR(6),
    PRIO_FATAL(7),
    ;

    public companion object {
        @JvmField
        public val ADAPTER: PriorityAdapter = PriorityAdapter(Priority::class, PROTO_2, PRIO_UNSPECIFIED)
    }
}
