/*
 * Maps EventName to the wire format, with iid as an unsigned 64-bit varint under tag 1 and name as
 * a string under tag 2. encodedSize must match what the encode methods write.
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

class EventNameAdapter(
  fieldEncoding: FieldEncoding,
  message: KClass<out EventName>,
  syntax: Syntax,
  identity: EventName?
) : ProtoAdapter<EventName>(fieldEncoding,
    message, null, syntax, identity) {
  override fun encodedSize(`value`: EventName): Int = with(value) {
    // For iid = 5 and name = "ab", iid costs 2 bytes (a key plus one varint byte) and name costs 4
    // (a key, a length byte and two UTF-8 bytes). The total is 6 plus any unknown bytes.
    UINT64.encodedSizeWithTag(1, `iid`) + STRING.encodedSizeWithTag(2, `name`) +
        `value`.unknownFields.size
  }

  override
      fun encode(writer: ProtoWriter, `value`: EventName): Unit {
    UINT64.encodeWithTag(writer, 1, `value`.`iid`)
    STRING.encodeWithTag(writer, 2, `value`.`name`)
    writer.writeBytes(`value`.unknownFields)
  }

  // The reverse writer gets unknown fields first, then the fields in descending tag order.
  override
      fun encode(writer: ReverseProtoWriter, `value`: EventName): Unit {
    writer.writeBytes(`value`.unknownFields)
    STRING.encodeWithTag(writer, 2, `value`.`name`)
    UINT64.encodeWithTag(writer, 1, `value`.`iid`)
  }

  override fun decode(reader: ProtoReader): EventName {
    var iid: Long? = null
    var name: String? = null
    val token = reader.beginMessage()
    while (true) {
      // The loop stops at -1, the end of the message. Repeated tags overwrite earlier values, and
      // any other tag is kept as an unknown field.
      val tag = reader.nextTag()
      when (tag) {
        -1 -> break
        1 -> iid = UINT64.decode(reader)
        2 -> name = STRING.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return EventName(iid, name, reader.endMessageAndGetUnknownFields(token))
  }

  /**
   * Keeps iid and name and drops only the unknown bytes.
   */
  override fun redact(`value`: EventName): EventName = with(value) {
    copy(unknownFields = ByteString.EMPTY)
  }
}
