/*
 * Holds an immutable proto2 message with an optional scope and an optional kernel-frames flag,
 * plus the raw bytes of any unknown fields. The ADAPTER in the companion does all encoding and
 * decoding. toString, equals and hashCode treat null as unset and include unknown fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax.PROTO_2
import okio.ByteString

public class CallstackSampling(
    public val scope: Scope? = null,
    public val kernelFrames: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CallstackSampling, Nothing>(ADAPTER, unknownFields) {
    /**
     * Builders aren't offered; this always throws AssertionError.
     */
    public override fun newBuilder(): Nothing = throw AssertionError()

    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (scope != null) result += "scope=$scope"
        if (kernelFrames != null) result += "kernel_frames=$kernelFrames"
        // Unset fields are skipped, so scope = null with kernelFrames = true prints as
        // CallstackSampling{kernel_frames=true}.
        return result.joinToString(separator = ", ", prefix = "CallstackSampling{", postfix = "}")
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CallstackSampling) return false
        if (unknownFields != other.unknownFields) return false
        if (scope != other.scope) return false
        if (kernelFrames != other.kernelFrames) return false
        return true
    }

    public override fun hashCode(): Int {
        // The value is computed once as ((u * 37) + s) * 37 + k from the hashes of the unknown
        // fields, the scope and the flag, with null counting as 0. It is then cached in
        // super.hashCode.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (scope?.hashCode() ?: 0)
            result = result * 37 + (kernelFrames?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    public companion object {
        @JvmField
        public val ADAPTER: CallstackSamplingAdapter = CallstackSamplingAdapter(
            FieldEncoding.LENGTH_DELIMITED, CallstackSampling::class, PROTO_2, null)
    }
}
