/*
 * Encodes and decodes InternedData, writing every EventName as its own length-delimited record
 * under tag 2, followed by the unknown bytes. Tag 1 is not read here, so any tag-1 record lands
 * among the unknown fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

internal class InternedDataAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Nothing?
) : ProtoAdapter<InternedData>(encoding, type, null, syntax, identity) {
  override fun redact(value: InternedData): InternedData = value
  override fun encodedSize(`value`: InternedData): Int {
    var size = value.unknownFields.size
    // Sums one key, one length prefix and one body per entry; an empty list adds 0.
    size += EventName.ADAPTER.asRepeated().encodedSizeWithTag(2, value.eventNames)
    return size
  }

  override fun encode(writer: ProtoWriter, `value`: InternedData) {
    EventName.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.eventNames)
    writer.writeBytes(value.unknownFields)
  }

  // Written back to front: unknown fields first, then the tags in descending order.
  override fun encode(writer: ReverseProtoWriter, `value`: InternedData) {
    // With one known tag, the reversal only puts the unknown bytes first so that they finish last.
    writer.writeBytes(value.unknownFields)
    EventName.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.eventNames)
  }

  override fun decode(reader: ProtoReader): InternedData {
    val eventNames = mutableListOf<EventName>()
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        // Each tag-2 record appends one entry, so the order on the wire becomes the list order.
        2 -> eventNames.add(EventName.ADAPTER.decode(reader))
        else -> reader.readUnknownField(tag)
      }
    }
    // Yields the raw bytes of all tags other than 2 for the returned message.
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return InternedData(
      eventNames = eventNames,
      unknownFields = unknownFields
    )
  }
}
