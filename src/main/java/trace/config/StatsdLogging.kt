/*
 * Defines a three-state setting (unspecified, enabled or disabled) whose values 0 to 2 are what
 * the wire format carries. Its adapter defaults to STATSD_LOGGING_UNSPECIFIED.
 */
package trace.config

import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum

public enum class StatsdLogging(
    override val `value`: Int,
) : WireEnum {
    STATSD_LOGGING_UNSPECIFIED(0),
    STATSD_LOGGING_ENABLED(1),
    STATSD_LOGGING_DISABLED(2),
    ;

    public companion object {
        @JvmField
        public val ADAPTER: StatsdLoggingAdapter = StatsdLoggingAdapter(StatsdLogging::class, PROTO_2, STATSD_LOGGING_UNSPECIFIED)
    }
}
