/*
 * Converts TrackEventDefaults between objects and protobuf bytes. Only one uint64 field is
 * modelled, and every other tag passes through as unknown bytes. Both encode overloads emit tag 11
 * before the unknown bytes, and encodedSize sums the same two parts so that length prefixes match.
 * redact is the only method that changes content.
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

/**
 * Adapter for TrackEventDefaults. Only tag 11 (trackUuid, uint64) is known, and every other tag,
 * including 1 to 10, becomes unknown bytes.
 */
class TrackEventDefaultsAdapter(
  fieldEncoding: FieldEncoding,
  message: KClass<out TrackEventDefaults>,
  syntax: Syntax,
  identity: TrackEventDefaults?
) : ProtoAdapter<TrackEventDefaults>(fieldEncoding,
    message, null, syntax, identity) {
  /**
   * Example: trackUuid = 1 costs one key byte, (11 shl 3) or 0 = 88, plus one value byte. That
   * makes 2 bytes before any unknown bytes.
   */
  override fun encodedSize(`value`: TrackEventDefaults): Int = with(value) {
    // A null trackUuid adds 0 bytes.
    UINT64.encodedSizeWithTag(11, `trackUuid`) + `value`.unknownFields.size
  }

  override
      fun encode(writer: ProtoWriter, `value`: TrackEventDefaults): Unit
      {
    // The forward writer appends, so tag 11 goes out first and the preserved unknown bytes follow.
    // This is the same order decode would meet on a re-read.
    UINT64.encodeWithTag(writer, 11, `value`.`trackUuid`)
    writer.writeBytes(`value`.unknownFields)
  }

  // The reverse writer gets unknown fields first, then the fields.
  override
      fun encode(writer: ReverseProtoWriter,
      `value`: TrackEventDefaults): Unit {
    // Writing unknown fields first on this prepending writer places them after tag 11, which
    // matches the forward encode.
    writer.writeBytes(`value`.unknownFields)
    UINT64.encodeWithTag(writer, 11, `value`.`trackUuid`)
  }

  override
      fun decode(reader: ProtoReader): TrackEventDefaults {
    var trackUuid: Long? = null
    // The token ties the unknown-field buffer to this message level. It must be handed back to
    // endMessageAndGetUnknownFields once nextTag returns -1.
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      when (tag) {
        -1 -> break
        // If tag 11 repeats, the last value wins.
        11 -> trackUuid = UINT64.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return TrackEventDefaults(trackUuid, reader.endMessageAndGetUnknownFields(token))
  }

  /**
   * Redaction drops only unknown fields, and trackUuid is kept.
   */
  override fun redact(`value`: TrackEventDefaults): TrackEventDefaults = with(value) {
    copy(unknownFields = ByteString.EMPTY)
  }
}
