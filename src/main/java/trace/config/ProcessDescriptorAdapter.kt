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
  /**
   * pid goes through h and processName through t, under tags 1 and 2, and null values add no
   * bytes. The total must match what either encode writes.
   */
  override fun encodedSize(value: ProcessDescriptor): Int {
    var size = value.b().e()
    size += h.encodedSizeWithTag(1, value.pid)
    size += t.encodedSizeWithTag(2, value.processName)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: ProcessDescriptor) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.b())
    t.encodeWithTag(writer, 2, value.processName)
    h.encodeWithTag(writer, 1, value.pid)
  }

  /**
   * Ascending tags, then b(). This gives the same bytes as the back-to-front encode above.
   */
  override fun encode(writer: ProtoWriter, value: ProcessDescriptor) {
    h.encodeWithTag(writer, 1, value.pid)
    t.encodeWithTag(writer, 2, value.processName)
    writer.writeBytes(value.b())
  }

  /**
   * Tag -1 ends the loop. Other unhandled tags are kept through readUnknownField and returned with
   * the message.
   */
  override fun decode(reader: ProtoReader): ProcessDescriptor {
    var pid: Int? = null
    var processName: String? = null
    val unknownFields = reader.d()
    while (true) {
      when (val tag = reader.g()) {
        -1 -> break
        1 -> pid = h.decode(reader)
        2 -> processName = t.decode(reader)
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
