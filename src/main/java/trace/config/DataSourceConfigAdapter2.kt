/*
 * Encodes and decodes DataSourceConfig in protobuf wire format. Tag 1 holds the nested config, and
 * tags 2 and 3 hold the filter strings, one record per element. encodedSize must agree byte for
 * byte with both encode paths, because a length prefix is written from it before the body.
 * Decoding rebuilds the lists from repeated tags and keeps every other tag as unknown bytes, so a
 * decode-then-encode round trip preserves them.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

internal class DataSourceConfigAdapter2(
  encoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Nothing?
) : ProtoAdapter<DataSourceConfig>(encoding, type, null, syntax, identity) {
  /**
   * No field is treated as redacted, so the value comes back unchanged.
   */
  override fun redact(value: DataSourceConfig): DataSourceConfig = value
  override fun encodedSize(`value`: DataSourceConfig): Int {
    // Unknown fields are written verbatim, so their raw byte count is added as is.
    var size = value.unknownFields.size
    size += DataSourceConfig3.ADAPTER.encodedSizeWithTag(1, value.config)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.producerNameFilter)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3,
        value.producerNameRegexFilter)
    return size
  }

  override fun encode(writer: ProtoWriter, `value`: DataSourceConfig) {
    DataSourceConfig3.ADAPTER.encodeWithTag(writer, 1, value.config)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.producerNameFilter)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3,
        value.producerNameRegexFilter)
    // Unknown fields go after all known tags.
    writer.writeBytes(value.unknownFields)
  }

  // Written back to front: unknown fields first, then the tags in descending order.
  override fun encode(writer: ReverseProtoWriter, `value`: DataSourceConfig) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3,
        value.producerNameRegexFilter)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.producerNameFilter)
    DataSourceConfig3.ADAPTER.encodeWithTag(writer, 1, value.config)
  }

  override fun decode(reader: ProtoReader): DataSourceConfig {
    var config: DataSourceConfig3? = null
    val producerNameFilter = mutableListOf<String>()
    val producerNameRegexFilter = mutableListOf<String>()
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      // nextTag returns -1 once this message's bytes are used up.
      if (tag == -1) break
      when (tag) {
        // If tag 1 appears more than once, the last value read wins. Tags 2 and 3 append instead,
        // so a filter list [a, b] arrives as two separate tag-2 records.
        1 -> config = DataSourceConfig3.ADAPTER.decode(reader)
        2 -> producerNameFilter.add(ProtoAdapter.STRING.decode(reader))
        3 -> producerNameRegexFilter.add(ProtoAdapter.STRING.decode(reader))
        else -> reader.readUnknownField(tag)
      }
    }
    // Must come after the loop, because it closes the span opened by beginMessage and returns the
    // bytes gathered by readUnknownField.
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return DataSourceConfig(
      config = config,
      producerNameFilter = producerNameFilter,
      producerNameRegexFilter = producerNameRegexFilter,
      unknownFields = unknownFields
    )
  }
}
