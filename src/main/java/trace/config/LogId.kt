/*
 * Enumerates the log ids carried in AndroidLogConfig's repeated field. Each constant's value is
 * the integer written on the wire, so renumbering one changes what existing data decodes to.
 */
package trace.config

import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum

public enum class LogId(
    override val `value`: Int,
) : WireEnum {
    LID_DEFAULT(0),
    LID_RADIO(1),
    LID_EVENTS(2),
    LID_SYSTEM(3),
    LID_CRASH(4),
    LID_STATS(5),
    LID_SECURITY(6),
    LID_KERNEL(7),
    ;

    public companion object {
        @JvmField
        public val ADAPTER: LogIdAdapter = LogIdAdapter(LogId::class, PROTO_2, LID_DEFAULT)
    }
}
