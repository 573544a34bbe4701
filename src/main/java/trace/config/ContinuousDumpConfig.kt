/*
 * Carries two optional millisecond settings as an immutable Wire protobuf message, where null
 * means a field is unset. equals, hashCode and toString all treat the retained unknownFields bytes
 * as part of the value.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class ContinuousDumpConfig(
    @JvmField
    val dumpPhaseMs: Int? = null,
    @JvmField
    val dumpIntervalMs: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<ContinuousDumpConfig, Nothing>(ADAPTER, unknownFields) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ContinuousDumpConfig> = ContinuousDumpConfigAdapter(FieldEncoding.LENGTH_DELIMITED, ContinuousDumpConfig::class, Syntax.PROTO_2, null)

        private const val serialVersionUID: Long = 0L
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ContinuousDumpConfig) return false
        // Because the retained unknown bytes are compared first, two messages with equal known
        // fields still differ if they arrived with different unrecognised data.
        if (unknownFields != other.unknownFields) return false
        if (dumpPhaseMs != other.dumpPhaseMs) return false
        if (dumpIntervalMs != other.dumpIntervalMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0. For
            // dumpPhaseMs=2 and dumpIntervalMs=5 the result is u*1369 + 2*37 + 5 = u*1369 + 79,
            // where u is the unknownFields hash, and Int overflow simply wraps.
            result = result * 37 + (dumpPhaseMs?.hashCode() ?: 0)
            result = result * 37 + (dumpIntervalMs?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString() = buildList {
        // A zero value is non-null and is still printed, so dumpPhaseMs=0 appears as
        // dump_phase_ms=0, while null leaves the pair out.
        if (dumpPhaseMs != null) add("dump_phase_ms=$dumpPhaseMs")
        if (dumpIntervalMs != null) add("dump_interval_ms=$dumpIntervalMs")
    }.joinToString(prefix = "ContinuousDumpConfig{", separator = ", ", postfix = "}")
}
