/*
 * Converts DummyFields to and from the protobuf wire format. Each of the fourteen fields gets a
 * fixed tag from 1 to 14 and the scalar adapter that matches its type. encodedSize must agree byte
 * for byte with what both encode methods write, since output of length-delimited messages is sized
 * from it. decode reads tags until the message ends and rebuilds the object, while redact strips
 * only the unrecognized bytes.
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

class DummyFieldsAdapter(
  fieldEncoding: FieldEncoding,
  message: KClass<out DummyFields>,
  syntax: Syntax,
  identity: DummyFields?
) : ProtoAdapter<DummyFields>(fieldEncoding,
    message, null, syntax, identity) {
  override fun encodedSize(`value`: DummyFields): Int = with(value) {
    // Sums the tagged size of each field, with null fields adding nothing, then adds the raw
    // unknown bytes. For example, fieldUint32 = 1 costs 2 bytes (one key byte, one varint byte)
    // and fieldFixed64 always costs 9. fieldSint32 = -1 costs 2 through zigzag, but fieldInt32 =
    // -1 costs 11, because a negative int32 is written as a ten-byte varint.
    UINT32.encodedSizeWithTag(1, `fieldUint32`) +
    INT32.encodedSizeWithTag(2, `fieldInt32`) +
    UINT64.encodedSizeWithTag(3, `fieldUint64`) +
    INT64.encodedSizeWithTag(4, `fieldInt64`) +
    FIXED64.encodedSizeWithTag(5, `fieldFixed64`) +
    SFIXED64.encodedSizeWithTag(6, `fieldSfixed64`) +
    FIXED32.encodedSizeWithTag(7, `fieldFixed32`) +
    SFIXED32.encodedSizeWithTag(8, `fieldSfixed32`) +
    DOUBLE.encodedSizeWithTag(9, `fieldDouble`) +
    FLOAT.encodedSizeWithTag(10, `fieldFloat`) +
    SINT64.encodedSizeWithTag(11, `fieldSint64`) +
    SINT32.encodedSizeWithTag(12, `fieldSint32`) +
    STRING.encodedSizeWithTag(13, `fieldString`) +
    BYTES.encodedSizeWithTag(14, `fieldBytes`) + `value`.unknownFields.size
  }

  override
      fun encode(writer: ProtoWriter, `value`: DummyFields): Unit {
    // Fields are written in ascending tag order, null ones are skipped, and the preserved unknown
    // bytes are appended unchanged at the end.
    UINT32.encodeWithTag(writer, 1, `value`.`fieldUint32`)
    INT32.encodeWithTag(writer, 2, `value`.`fieldInt32`)
    UINT64.encodeWithTag(writer, 3, `value`.`fieldUint64`)
    INT64.encodeWithTag(writer, 4, `value`.`fieldInt64`)
    FIXED64.encodeWithTag(writer, 5, `value`.`fieldFixed64`)
    SFIXED64.encodeWithTag(writer, 6, `value`.`fieldSfixed64`)
    FIXED32.encodeWithTag(writer, 7, `value`.`fieldFixed32`)
    SFIXED32.encodeWithTag(writer, 8, `value`.`fieldSfixed32`)
    DOUBLE.encodeWithTag(writer, 9, `value`.`fieldDouble`)
    FLOAT.encodeWithTag(writer, 10, `value`.`fieldFloat`)
    SINT64.encodeWithTag(writer, 11, `value`.`fieldSint64`)
    SINT32.encodeWithTag(writer, 12, `value`.`fieldSint32`)
    STRING.encodeWithTag(writer, 13, `value`.`fieldString`)
    BYTES.encodeWithTag(writer, 14, `value`.`fieldBytes`)
    writer.writeBytes(`value`.unknownFields)
  }

  // The reverse writer gets unknown fields first, then the fields in descending tag order.
  override
      fun encode(writer: ReverseProtoWriter,
      `value`: DummyFields): Unit {
    // This writer fills its buffer from the back, so writing in this reversed order yields the
    // same byte sequence as the forward encode above.
    writer.writeBytes(`value`.unknownFields)
    BYTES.encodeWithTag(writer, 14, `value`.`fieldBytes`)
    STRING.encodeWithTag(writer, 13, `value`.`fieldString`)
    SINT32.encodeWithTag(writer, 12, `value`.`fieldSint32`)
    SINT64.encodeWithTag(writer, 11, `value`.`fieldSint64`)
    FLOAT.encodeWithTag(writer, 10, `value`.`fieldFloat`)
    DOUBLE.encodeWithTag(writer, 9, `value`.`fieldDouble`)
    SFIXED32.encodeWithTag(writer, 8, `value`.`fieldSfixed32`)
    FIXED32.encodeWithTag(writer, 7, `value`.`fieldFixed32`)
    SFIXED64.encodeWithTag(writer, 6, `value`.`fieldSfixed64`)
    FIXED64.encodeWithTag(writer, 5, `value`.`fieldFixed64`)
    INT64.encodeWithTag(writer, 4, `value`.`fieldInt64`)
    UINT64.encodeWithTag(writer, 3, `value`.`fieldUint64`)
    INT32.encodeWithTag(writer, 2, `value`.`fieldInt32`)
    UINT32.encodeWithTag(writer, 1, `value`.`fieldUint32`)
  }

  override
      fun decode(reader: ProtoReader): DummyFields {
    var fieldUint32: Int? = null
    var fieldInt32: Int? = null
    var fieldUint64: Long? = null
    var fieldInt64: Long? = null
    var fieldFixed64: Long? = null
    var fieldSfixed64: Long? = null
    var fieldFixed32: Int? = null
    var fieldSfixed32: Int? = null
    var fieldDouble: Double? = null
    var fieldFloat: Float? = null
    var fieldSint64: Long? = null
    var fieldSint32: Int? = null
    var fieldString: String? = null
    var fieldBytes: ByteString? = null
    // The token from beginMessage must be handed back to endMessageAndGetUnknownFields, which
    // returns the unrecognized fields collected in between.
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      // nextTag returns -1 once the message ends. A tag seen twice overwrites the earlier value,
      // so the last occurrence wins, and fields never seen stay null.
      when (tag) {
        -1 -> break
        1 -> fieldUint32 = UINT32.decode(reader)
        2 -> fieldInt32 = INT32.decode(reader)
        3 -> fieldUint64 = UINT64.decode(reader)
        4 -> fieldInt64 = INT64.decode(reader)
        5 -> fieldFixed64 = FIXED64.decode(reader)
        6 -> fieldSfixed64 = SFIXED64.decode(reader)
        7 -> fieldFixed32 = FIXED32.decode(reader)
        8 -> fieldSfixed32 = SFIXED32.decode(reader)
        9 -> fieldDouble = DOUBLE.decode(reader)
        10 -> fieldFloat = FLOAT.decode(reader)
        11 -> fieldSint64 = SINT64.decode(reader)
        12 -> fieldSint32 = SINT32.decode(reader)
        13 -> fieldString = STRING.decode(reader)
        14 -> fieldBytes = BYTES.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // Arguments follow the constructor's positional order, so this call must be kept in step with
    // the DummyFields parameter list.
    return DummyFields(fieldUint32,

        fieldInt32, fieldUint64, fieldInt64, fieldFixed64, fieldSfixed64, fieldFixed32, fieldSfixed32,
        fieldDouble,

        fieldFloat, fieldSint64, fieldSint32, fieldString, fieldBytes, reader.endMessageAndGetUnknownFields(token))
  }

  /**
   * Only the unknown fields are dropped, and every known field, including fieldString and
   * fieldBytes, is kept as it is.
   */
  override fun redact(`value`: DummyFields): DummyFields = with(value) {
    copy(unknownFields = ByteString.EMPTY)
  }
}
