/*
 * Holds one buffer's size and fill setting as an immutable Wire protobuf message. Values come in
 * only through the constructor, and equals, hashCode and toString read those fields together with
 * the retained unknownFields bytes.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * sizeKb has no default, so every caller passes it, possibly as null. Omitting fillPolicy gives
 * RING_BUFFER, while an explicit null is kept and is then left out of toString.
 */
class BufferConfig(
    @JvmField
    val sizeKb: Int?,
    @field:JvmField
    val fillPolicy: TraceBufferMode? = TraceBufferMode.RING_BUFFER,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<BufferConfig, Nothing>(ADAPTER, unknownFields) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BufferConfig> = BufferConfigAdapter(FieldEncoding.LENGTH_DELIMITED, BufferConfig::class, Syntax.PROTO_2, null)

        private const val serialVersionUID: Long = 0L
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BufferConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (sizeKb != other.sizeKb) return false
        if (fillPolicy != other.fillPolicy) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed,
        // so a hash that folds to exactly zero is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (sizeKb?.hashCode() ?: 0)
            result = result * 37 + (fillPolicy?.hashCode() ?: 0)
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
        // Only non-null fields are printed, so sizeKb=1024 with fillPolicy=null gives
        // BufferConfig{size_kb=1024}, and with both null the result is BufferConfig{}.
        if (sizeKb != null) add("size_kb=$sizeKb")
        if (fillPolicy != null) add("fill_policy=$fillPolicy")
    }.joinToString(prefix = "BufferConfig{", separator = ", ", postfix = "}")
}
