/*
 * Encodes and decodes IntValue, a message with one optional signed 32-bit value under tag 1 plus
 * preserved unknown fields. The size computation, both encode paths and decode must agree on the
 * tag number and the INT32 type.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

internal class IntValueAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Nothing?
) : ProtoAdapter<IntValue>(encoding, type, null, syntax, identity) {
  override fun redact(value: IntValue): IntValue = value
  override fun encodedSize(`value`: IntValue): Int {
    var size = value.unknownFields.size
    // INT32 sign-extends negatives, so -1 takes a key byte plus ten varint bytes, while 1 takes
    // two bytes in all.
    size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.value)
    return size
  }

  override fun encode(writer: ProtoWriter, `value`: IntValue) {
    ProtoAdapter.INT32.encodeWithTag(writer, 1, value.value)
    writer.writeBytes(value.unknownFields)
  }

  // Written back to front: unknown fields first, then the tags in descending order.
  override fun encode(writer: ReverseProtoWriter, `value`: IntValue) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.INT32.encodeWithTag(writer, 1, value.value)
  }

  override fun decode(reader: ProtoReader): IntValue {
    var value: Int? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        // A repeated tag 1 overwrites; the last value read is kept.
        1 -> value = ProtoAdapter.INT32.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // Ends the message and returns the skipped bytes of other tags, which the returned IntValue
    // keeps.
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return IntValue(
      value = value,
      unknownFields = unknownFields
    )
  }
}
