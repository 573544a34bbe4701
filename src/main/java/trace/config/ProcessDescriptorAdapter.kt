/*
 * Serializes ProcessDescriptor, a pid and a process name, to protobuf and back. encodedSize has to
 * agree byte for byte with what either encode method writes. decode keeps unrecognized tags, so a
 * round trip does not drop them.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class ProcessDescriptorAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: ProcessDescriptor?,
): ProtoAdapter<ProcessDescriptor>(fieldEncoding, type, null, syntax, identity) {
  override fun redact(value: ProcessDescriptor): ProcessDescriptor = value
  override fun encodedSize(value: ProcessDescriptor): Int {
    var size = value.unknownFields.size
    // pid is written as an unsigned varint. A pid of 150 adds 3 bytes, one key byte and two varint
    // bytes, and a null pid adds 0.
    size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.pid)
    // A string costs a key byte, a length varint and its UTF-8 bytes, so "init" at tag 2 adds 1 +
    // 1 + 4 = 6.
    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.processName)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: ProcessDescriptor) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.processName)
    ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.pid)
  }

  /**
   * Ascending tags, then unknownFields. This gives the same bytes as the back-to-front encode above.
   */
  override fun encode(writer: ProtoWriter, value: ProcessDescriptor) {
    ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.pid)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.processName)
    writer.writeBytes(value.unknownFields)
  }

  override fun decode(reader: ProtoReader): ProcessDescriptor {
    var pid: Int? = null
    var processName: String? = null
    // Tags other than 1 and 2 are stored by readUnknownField and come back as unknownFields when
    // the message ends.
    val unknownFields = reader.beginMessage()
    while (true) {
      when (val tag = reader.nextTag()) {
        -1 -> break
        // The unsigned 32-bit value is decoded into an Int, so a pid above Int.MAX_VALUE comes
        // back negative.
        1 -> pid = ProtoAdapter.UINT32.decode(reader)
        2 -> processName = ProtoAdapter.STRING.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return ProcessDescriptor(
        pid = pid,
        processName = processName,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields)
    )
  }
}
