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
  override fun redact(value: CompactSchedConfig): CompactSchedConfig = value
  /**
   * Must equal the bytes either encode method writes, because an enclosing message writes this
   * total as the length prefix. A null enabled adds nothing.
   */
  override fun encodedSize(value: CompactSchedConfig): Int {
    var size = value.b().e()
    size += f_2.encodedSizeWithTag(1, value.enabled)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: CompactSchedConfig) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.b())
    f_2.encodeWithTag(writer, 1, value.enabled)
  }

  /**
   * Forward order gives the same bytes as the back-to-front method: tag 1 first, then b().
   */
  override fun encode(
    writer: ProtoWriter,
    value: CompactSchedConfig,
  ) {
    f_2.encodeWithTag(writer, 1, value.enabled)
    writer.writeBytes(value.b())
  }

  override fun decode(reader: ProtoReader): CompactSchedConfig {
    var enabled: Boolean? = null
    val unknownFields = reader.d()
    while (true) {
      when (val tag = reader.g()) {
        -1 -> break
        // If tag 1 repeats, the last value wins.
        1 -> enabled = f_2.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return CompactSchedConfig(
        enabled = enabled,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields),
    )
  }
}
