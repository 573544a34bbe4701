/*
 * Converts TraceFilter messages to and from protobuf bytes. Tag 1 holds an opaque byte string, and
 * every other tag is carried through untouched as unknown bytes. decode fills the constructor from
 * a ProtoReader. The two encode overloads must write the same bytes in the same order, and
 * encodedSize must equal that length, because the forward writer writes encodedSize as the length
 * prefix of an enclosing message.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass
import okio.ByteString

/**
 * Decodes and encodes TraceFilter, with field 1 as raw bytes.
 */
class TraceFilterAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>, syntax: Syntax, default: Any?,
) : ProtoAdapter<TraceFilter>(fieldEncoding, type, null, syntax, default as TraceFilter?) {
    /**
     * Nothing counts as sensitive, so the same instance comes back with its unknown bytes
     * included.
     */
    override fun redact(value: TraceFilter): TraceFilter = value
    override fun decode(reader: ProtoReader): TraceFilter {
        when (val token = reader.beginMessage()) {
            else -> {
                var bytecode: ByteString? = null
                loop@ while (true) {
                    when (val tag = reader.nextTag()) {
                        // Only the last field 1 is kept. bytecode stays null when the tag is
                        // absent.
                        1 -> bytecode = BYTES.decode(reader)
                        -1 -> break@loop
                        else -> reader.readUnknownField(tag)
                    }
                }
                // This runs only after nextTag has returned -1. It closes the message opened with
                // token and returns every byte that readUnknownField gathered in the loop.
                return TraceFilter(bytecode, reader.endMessageAndGetUnknownFields(token))
            }
        }
    }

    override fun encode(writer: ReverseProtoWriter, value: TraceFilter) {
        // Unknown bytes first, so the reverse writer places them after field 1.
        writer.writeBytes(value.unknownFields)
        BYTES.encodeWithTag(writer, 1, value.bytecode)
    }

    override fun encode(writer: ProtoWriter, value: TraceFilter) {
        // Field 1 is written first and the unknown bytes after it. A decode followed by an encode
        // therefore gives the same layout as the reverse overload above.
        BYTES.encodeWithTag(writer, 1, value.bytecode)
        writer.writeBytes(value.unknownFields)
    }

    /**
     * A null bytecode adds nothing, leaving just the unknown bytes.
     */
    override fun encodedSize(value: TraceFilter): Int = value.run {
        var size = unknownFields.size
        size += BYTES.encodedSizeWithTag(1, value.bytecode)
        size
    }
}
