/*
 * Holds an immutable proto2 message with a repeated log-id enum, an optional minimum priority and
 * a repeated list of tag strings, plus the bytes of any fields it doesn't know. The companion
 * ADAPTER does all encoding and decoding and is also handed to Message by the constructor. equals
 * and hashCode include unknown fields, so two values that differ only there are unequal.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

public class AndroidLogConfig(
    logIds: List<LogId> = emptyList(),
    public val minPrio: Priority? = null,
    filterTags: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<AndroidLogConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Both lists are stored through immutableCopyOf, so later changes to the caller's list don't
     * show through.
     */
    public val logIds: List<LogId> = immutableCopyOf("log_ids", logIds)

    public val filterTags: List<String> = immutableCopyOf("filter_tags", filterTags)

    /**
     * No builder exists for this type; calling this throws AssertionError, so new values come from
     * the constructor.
     */
    public override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Only set fields are listed, in tag order: a value with only minPrio = PRIO_WARN prints
     * AndroidLogConfig{min_prio=PRIO_WARN}, and an empty one prints AndroidLogConfig{}.
     */
    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (logIds.isNotEmpty()) result += "log_ids=$logIds"
        if (minPrio != null) result += "min_prio=$minPrio"
        if (filterTags.isNotEmpty()) result += "filter_tags=${sanitize(filterTags)}"
        return result.joinToString(separator = ", ", prefix = "AndroidLogConfig{", postfix = "}")
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AndroidLogConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (logIds != other.logIds) return false
        if (minPrio != other.minPrio) return false
        if (filterTags != other.filterTags) return false
        return true
    }

    public override fun hashCode(): Int {
        // super.hashCode caches the result, with 0 meaning not yet computed, so a sum that happens
        // to be 0 is recomputed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + logIds.hashCode()
            result = result * 37 + (minPrio?.hashCode() ?: 0)
            result = result * 37 + filterTags.hashCode()
            super.hashCode = result
        }
        return result
    }

    public companion object {
        @JvmField
        public val ADAPTER: AndroidLogConfigAdapter = AndroidLogConfigAdapter(
            FieldEncoding.LENGTH_DELIMITED, AndroidLogConfig::class, PROTO_2, null)
    }
}
