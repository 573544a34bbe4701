/*
 * Converts CompactSchedConfig to and from protobuf bytes. encodedSize predicts the length, and
 * both encode methods write tag 1 and the kept unknown bytes. decode reads tags until the message
 * ends and builds a new instance from them.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class CompactSchedConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: CompactSchedConfig?,
) : ProtoAdapter<CompactSchedConfig>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Redaction returns the input unchanged, enabled included.
   */
  override fun redact(value: CompactSchedConfig): CompactSchedConfig = value
  override fun encodedSize(value: CompactSchedConfig): Int {
    var size = value.unknownFields.size
    // A null enabled adds 0, while true or false adds 2 bytes: one key byte for tag 1 and one
    // varint byte.
    size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enabled)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: CompactSchedConfig) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.unknownFields)
    // A null enabled writes no bytes, which matches the 0 that encodedSize counts for it.
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
  }

  /**
   * Forward order gives the same bytes as the back-to-front method: tag 1 first, then unknownFields.
   */
  override fun encode(
    writer: ProtoWriter,
    value: CompactSchedConfig,
  ) {
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
    writer.writeBytes(value.unknownFields)
  }

  override fun decode(reader: ProtoReader): CompactSchedConfig {
    var enabled: Boolean? = null
    // This token must be passed to endMessageAndGetUnknownFields after the loop. Tags other than 1
    // are kept under it and written back out on encode.
    val unknownFields = reader.beginMessage()
    while (true) {
      when (val tag = reader.nextTag()) {
        -1 -> break
        // If tag 1 appears more than once, each read overwrites the last, so the final value wins.
        1 -> enabled = ProtoAdapter.BOOL.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return CompactSchedConfig(
        enabled = enabled,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields),
    )
  }
}
