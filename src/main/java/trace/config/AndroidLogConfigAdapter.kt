/*
 * Reads and writes AndroidLogConfig in protobuf wire format. decode collects fields by tag until
 * the reader reports the end, encodedSize predicts the byte count, and the two encode methods
 * write the same fields for forward and reverse writers. All three writing paths use tags 1, 3 and
 * 4 and must stay in step, since a mismatch between encodedSize and the bytes written would
 * corrupt an enclosing length prefix.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class AndroidLogConfigAdapter(
    fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, default: Any?,
) : ProtoAdapter<AndroidLogConfig>(fieldEncoding, type, null, syntax, default as AndroidLogConfig?) {
    /**
     * No field is redacted, so the same instance comes back.
     */
    override fun redact(value: AndroidLogConfig): AndroidLogConfig = value
    override fun decode(reader: ProtoReader): AndroidLogConfig {
        var minPrio: Priority? = null
        val filterTags: MutableList<String> = mutableListOf()
        val token = reader.beginMessage()
        val logIds = mutableListOf<LogId>()
        while (true) {
            val tag: Int = reader.nextTag()
            // nextTag returns -1 once the message's bytes are used up.
            if (tag == -1) break
            when (tag) {
                1 -> try {
                    // Each occurrence of tag 1 adds to logIds rather than replacing earlier
                    // entries.
                    LogId.ADAPTER.tryDecode(reader, logIds)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    // Enum values unknown to this build are kept as unknown fields
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                3 -> try {
                    // A repeated tag 3 overwrites, so the last readable priority wins; if the enum
                    // lookup throws, minPrio keeps its earlier value.
                    minPrio = Priority.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                // Strings are appended in arrival order; tag 2 and any other unlisted tag fall to
                // readUnknownField below and end up in unknownFields.
                4 -> filterTags += STRING.decode(reader)
                else -> reader.readUnknownField(tag)
            }
        }
        // This must run after the loop: it closes the message begun with token and returns the
        // bytes kept by readUnknownField and addUnknownField.
        return AndroidLogConfig(logIds, minPrio, filterTags, reader.endMessageAndGetUnknownFields(token))
    }

    override fun encodedSize(value: AndroidLogConfig): Int {
        var size = value.unknownFields.size
        size += LogId.ADAPTER.asRepeated().encodedSizeWithTag(1, value.logIds)
        // A null minPrio adds 0 bytes, matching encodeWithTag, which writes nothing for null.
        size += Priority.ADAPTER.encodedSizeWithTag(3, value.minPrio)
        size += STRING.asRepeated().encodedSizeWithTag(4, value.filterTags)
        return size
    }

    // The reverse writer emits fields back to front.
    override fun encode(writer: ReverseProtoWriter, value: AndroidLogConfig) {
        // Unknown bytes go in first here so they end up last in the output, the same place the
        // forward encode puts them.
        writer.writeBytes(value.unknownFields)
        STRING.asRepeated().encodeWithTag(writer, 4, value.filterTags)
        Priority.ADAPTER.encodeWithTag(writer, 3, value.minPrio)
        LogId.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.logIds)
    }

    override fun encode(
        writer: ProtoWriter, value: AndroidLogConfig
    ) {
        LogId.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.logIds)
        Priority.ADAPTER.encodeWithTag(writer, 3, value.minPrio)
        STRING.asRepeated().encodeWithTag(writer, 4, value.filterTags)
        writer.writeBytes(value.unknownFields)
    }
}
