/*
 * Converts PackagesListConfig to and from protobuf bytes, appending every tag 1 string to the
 * filter list in arrival order. encodedSize and both encode methods handle the same single
 * repeated field plus the unknown bytes, and they must agree on size.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class PackagesListConfigAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>,
    syntax: Syntax,
    default: Any?,
) : ProtoAdapter<PackagesListConfig>(fieldEncoding, type, null, syntax, default as PackagesListConfig?) {
    /**
     * No field is redacted, so the value is returned as is.
     */
    override fun redact(value: PackagesListConfig): PackagesListConfig = value
    override fun decode(reader: ProtoReader): PackagesListConfig {
        // The when has only an else branch, so the block below runs for every token.
        when (val token = reader.beginMessage()) {
            else -> {
                val packageNameFilter = mutableListOf<String>()
                loop@ while (true) {
                    when (val tag = reader.nextTag()) {
                        // Each tag 1 adds one string; duplicates are kept.
                        1 -> packageNameFilter += STRING.decode(reader)
                        -1 -> break@loop
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Any tag other than 1 was kept by readUnknownField and comes back here as the
                // unknown-field bytes.
                return PackagesListConfig(packageNameFilter, reader.endMessageAndGetUnknownFields(token))
            }
        }
    }

    override fun encode(writer: ReverseProtoWriter, value: PackagesListConfig) {
        // The reverse writer emits back to front, so writing the unknown bytes first puts them
        // after the filter list, as the forward encode does.
        writer.writeBytes(value.unknownFields)
        STRING.asRepeated().encodeWithTag(writer, 1, value.packageNameFilter)
    }

    override fun encode(writer: ProtoWriter, value: PackagesListConfig) {
        STRING.asRepeated().encodeWithTag(writer, 1, value.packageNameFilter)
        writer.writeBytes(value.unknownFields)
    }

    override fun encodedSize(value: PackagesListConfig): Int {
        var size = value.unknownFields.size
        size += STRING.asRepeated().encodedSizeWithTag(1, value.packageNameFilter)
        return size
    }
}
