/*
 * Serializes InterceptorConfig as protobuf: the name as a string under tag 1, the nested console
 * config as a length-delimited message under tag 100, then the unknown bytes. Decoding accepts the
 * tags in any order and keeps other tags as unknown fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

internal class InterceptorConfigAdapter(
  encoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Nothing?
) : ProtoAdapter<InterceptorConfig>(encoding, type, null, syntax, identity) {
  override fun redact(value: InterceptorConfig): InterceptorConfig = value
  override fun encodedSize(`value`: InterceptorConfig): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
    // Tag 100 needs a two-byte key, since (100 << 3) | 2 = 802 is above 127; a null config adds
    // nothing.
    size += ConsoleConfig.ADAPTER.encodedSizeWithTag(100, value.consoleConfig)
    return size
  }

  override fun encode(writer: ProtoWriter, `value`: InterceptorConfig) {
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
    // A null name or config writes nothing for its tag, matching encodedSize.
    ConsoleConfig.ADAPTER.encodeWithTag(writer, 100, value.consoleConfig)
    writer.writeBytes(value.unknownFields)
  }

  // Written back to front: unknown fields first, then the tags in descending order.
  override fun encode(writer: ReverseProtoWriter, `value`: InterceptorConfig) {
    writer.writeBytes(value.unknownFields)
    // Tag 100 is written before tag 1 here because the reverse writer prepends, which leaves tag 1
    // first in the output.
    ConsoleConfig.ADAPTER.encodeWithTag(writer, 100, value.consoleConfig)
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
  }

  override fun decode(reader: ProtoReader): InterceptorConfig {
    var name: String? = null
    var consoleConfig: ConsoleConfig? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        1 -> name = ProtoAdapter.STRING.decode(reader)
        // The nested config is decoded by its own adapter from its length-delimited span; if tag
        // 100 recurs, the last one is kept.
        100 -> consoleConfig = ConsoleConfig.ADAPTER.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // Returns the bytes of unrecognized tags for the new message.
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return InterceptorConfig(
      name = name,
      consoleConfig = consoleConfig,
      unknownFields = unknownFields
    )
  }
}
