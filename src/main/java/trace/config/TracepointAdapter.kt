/*
 * Converts Tracepoint to and from wire bytes, with tag 1 as the name string and tag 2 as the
 * filter string. decode keeps the last value seen for each tag and stores any other tag as unknown
 * bytes. The forward and reverse encoders both produce name, filter, then the unknown bytes, and
 * encodedSize counts the same pieces.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TracepointAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Tracepoint?
) : ProtoAdapter<Tracepoint>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Returns the same instance, with no field cleared.
   */
  override fun redact(value: Tracepoint): Tracepoint = value
  override fun decode(reader: ProtoReader): Tracepoint {
    val token = reader.beginMessage()
    var name: String? = null
    var filter: String? = null
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        1 -> name = ProtoAdapter.STRING.decode(reader)
        2 -> filter = ProtoAdapter.STRING.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    // A message with neither tag decodes to both fields null, not to empty strings.
    return Tracepoint(name = name, filter = filter, unknownFields = unknownFields)
  }

  override fun encode(writer: ReverseProtoWriter, value: Tracepoint) {
    // ReverseProtoWriter builds from the end, so writing unknown bytes, then filter, then name
    // gives the forward order name, filter, unknown bytes.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.filter)
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
  }

  override fun encode(writer: ProtoWriter, value: Tracepoint) {
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.filter)
    writer.writeBytes(value.unknownFields)
  }

  override fun encodedSize(value: Tracepoint): Int {
    // The size must equal what encode writes, because it serves as the length prefix when this
    // message is nested.
    var size = value.unknownFields.size
    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.filter)
    return size
  }
}
