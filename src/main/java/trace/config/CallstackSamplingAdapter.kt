/*
 * Converts CallstackSampling to and from protobuf bytes, with scope on tag 1 and kernelFrames on
 * tag 2. decode fills the two fields from a tag loop, and encodedSize and both encode methods walk
 * the same tags so their byte counts agree.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class CallstackSamplingAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>,
    syntax: Syntax,
    default: Any?,
) : ProtoAdapter<CallstackSampling>(fieldEncoding, type, null, syntax, default as CallstackSampling?) {
    /**
     * Nothing is redacted; the input is returned.
     */
    override fun redact(value: CallstackSampling): CallstackSampling = value
    override fun decode(reader: ProtoReader): CallstackSampling {
        var scope: Scope? = null
        var kernelFrames: Boolean? = null
        val token = reader.beginMessage()
        while (true) {
            when (val tag = reader.nextTag()) {
                // A later tag 1 or 2 replaces an earlier one, so the last value in the stream
                // wins.
                1 -> scope = Scope.ADAPTER.decode(reader)
                2 -> kernelFrames = BOOL.decode(reader)
                -1 -> break
                else -> reader.readUnknownField(tag)
            }
        }

        // Unknown tags skipped above come back here from endMessageAndGetUnknownFields and are
        // kept on the message.
        return CallstackSampling(scope, kernelFrames, reader.endMessageAndGetUnknownFields(token))
    }

    override fun encodedSize(value: CallstackSampling): Int {
        var size = value.unknownFields.size
        size += Scope.ADAPTER.encodedSizeWithTag(1, value.scope)
        // Null fields contribute 0 bytes, since encodeWithTag writes nothing for them.
        size += BOOL.encodedSizeWithTag(2, value.kernelFrames)
        return size
    }

    // The reverse writer emits fields back to front.
    override fun encode(writer: ReverseProtoWriter, value: CallstackSampling) {
        // Written first so that, in this back-to-front writer, the unknown bytes come out after
        // tags 1 and 2, as in the forward encode.
        writer.writeBytes(value.unknownFields)
        BOOL.encodeWithTag(writer, 2, value.kernelFrames)
        Scope.ADAPTER.encodeWithTag(writer, 1, value.scope)
    }

    override fun encode(
        writer: ProtoWriter,
        value: CallstackSampling
    ) {
        Scope.ADAPTER.encodeWithTag(writer, 1, value.scope)
        BOOL.encodeWithTag(writer, 2, value.kernelFrames)
        writer.writeBytes(value.unknownFields)
    }
}
