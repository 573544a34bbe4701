/*
 * Converts MountPointMappingEntry to and from wire bytes. Tag 1 is the mountpoint, each tag 2
 * appends a scan root, and any other tag is kept as an unknown field. The two encoders emit
 * identical bytes in mirrored order, and encodedSize counts the same two fields plus the unknown
 * bytes.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class MountPointMappingEntryAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>,
    syntax: Syntax,
    identity: Any?,
) : ProtoAdapter<MountPointMappingEntry>(fieldEncoding, type, null, syntax, identity as MountPointMappingEntry?) {
    /**
     * Returns the entry unchanged; nothing is redacted.
     */
    override fun redact(value: MountPointMappingEntry): MountPointMappingEntry = value
    /**
     * The beginMessage token is returned to endMessageAndGetUnknownFields once nextTag reports -1.
     */
    override fun decode(reader: ProtoReader): MountPointMappingEntry {
        val scanRoots = mutableListOf<String>()
        val token = reader.beginMessage()
        var mountpoint: String? = null
        while (true) {
            when (val tag = reader.nextTag()) {
                -1 -> break
                // A repeated tag 1 replaces the earlier mountpoint, while each tag 2 appends and
                // keeps the order read.
                1 -> mountpoint = ProtoAdapter.STRING.decode(reader)
                2 -> scanRoots += ProtoAdapter.STRING.decode(reader)
                else -> reader.readUnknownField(tag)
            }
        }
        return MountPointMappingEntry(
            mountpoint = mountpoint,
            scanRoots = scanRoots,
            unknownFields = reader.endMessageAndGetUnknownFields(token),
        )
    }

    /**
     * Mirror of the forward encoder for a back-to-front writer: the unknown bytes are written
     * first and end up last.
     */
    override fun encode(writer: ReverseProtoWriter, value: MountPointMappingEntry) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.scan_roots)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mountpoint)
    }

    override fun encode(writer: ProtoWriter, value: MountPointMappingEntry) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mountpoint)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.scan_roots)
        writer.writeBytes(value.unknownFields)
    }

    /**
     * Must count exactly what encode writes. For mountpoint "/a" that is one key byte, one length
     * byte and two content bytes, 4 in all; an empty scan_roots adds 0.
     */
    override fun encodedSize(value: MountPointMappingEntry): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.mountpoint)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.scan_roots)
        return size
    }
}
