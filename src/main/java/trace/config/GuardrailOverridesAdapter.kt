/*
 * Serializes GuardrailOverrides as protobuf, with the limit as an int64 varint under tag 1
 * followed by any unknown bytes; decoding reverses this.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

internal class GuardrailOverridesAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Nothing?
) : ProtoAdapter<GuardrailOverrides>(encoding, type, null, syntax, identity) {
  override fun redact(value: GuardrailOverrides): GuardrailOverrides = value
  override fun encodedSize(`value`: GuardrailOverrides): Int {
    var size = value.unknownFields.size
    // A null limit contributes no bytes, matching encode, which then writes nothing for tag 1.
    size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.maxUploadPerDayBytes)
    return size
  }

  override fun encode(writer: ProtoWriter, `value`: GuardrailOverrides) {
    ProtoAdapter.INT64.encodeWithTag(writer, 1, value.maxUploadPerDayBytes)
    writer.writeBytes(value.unknownFields)
  }

  // Written back to front: unknown fields first, then the tags in descending order.
  override fun encode(writer: ReverseProtoWriter, `value`: GuardrailOverrides) {
    writer.writeBytes(value.unknownFields)
    // With a single known tag, the reverse order only means the unknown bytes are written first so
    // that they end up last.
    ProtoAdapter.INT64.encodeWithTag(writer, 1, value.maxUploadPerDayBytes)
  }

  override fun decode(reader: ProtoReader): GuardrailOverrides {
    var maxUploadPerDayBytes: Long? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        // Repeated tag-1 records overwrite each other, so the last one read is kept.
        1 -> maxUploadPerDayBytes = ProtoAdapter.INT64.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // Collects the bytes of any other tags so that re-encoding keeps them.
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return GuardrailOverrides(
      maxUploadPerDayBytes = maxUploadPerDayBytes,
      unknownFields = unknownFields
    )
  }
}
