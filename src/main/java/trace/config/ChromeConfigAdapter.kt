/*
 * Converts ChromeConfig to and from the protobuf wire format. decode reads tagged fields into
 * locals until the message ends, then builds one instance. The two encode paths and encodedSize
 * walk the same five tags, so the bytes written and the size measured agree. Fields 1 and 5 are
 * strings, 2 and 3 are booleans, and 4 is a ClientPriority enum; every other tag is kept as
 * unknown bytes and written back after the known fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class ChromeConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: ChromeConfig?
) : ProtoAdapter<ChromeConfig>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Returns the same instance, with no field cleared.
   */
  override fun redact(value: ChromeConfig): ChromeConfig = value

  override fun decode(reader: ProtoReader): ChromeConfig {
    // The token must be handed back to endMessageAndGetUnknownFields. That call closes this nested
    // message and collects the unknown bytes read inside it.
    val token = reader.beginMessage()
    var traceConfig: String? = null
    var privacyFilteringEnabled: Boolean? = null
    var convertToLegacyJson: Boolean? = null
    var clientPriority: ClientPriority? = null
    var jsonAgentLabelFilter: String? = null
    while (true) {
      val tag = reader.nextTag()
      // nextTag returns -1 once this message's bytes are used up.
      if (tag == -1) break
      when (tag) {
        // If a tag repeats, the later value overwrites the earlier one.
        1 -> traceConfig = ProtoAdapter.STRING.decode(reader)
        2 -> privacyFilteringEnabled = ProtoAdapter.BOOL.decode(reader)
        3 -> convertToLegacyJson = ProtoAdapter.BOOL.decode(reader)
        4 -> try {
          // An enum number that ClientPriority does not list leaves clientPriority unchanged. The
          // raw number goes into the unknown fields as a varint, so re-encoding still carries it.
          clientPriority = ClientPriority.ADAPTER.decode(reader)
        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
          // An unrecognized enum value is kept as an unknown field.
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        5 -> jsonAgentLabelFilter = ProtoAdapter.STRING.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return ChromeConfig(
        traceConfig = traceConfig,
        privacyFilteringEnabled = privacyFilteringEnabled,
        convertToLegacyJson = convertToLegacyJson,
        clientPriority = clientPriority,
        jsonAgentLabelFilter = jsonAgentLabelFilter,
        unknownFields = unknownFields
    )
  }

  override fun encode(writer: ReverseProtoWriter, value: ChromeConfig) {
    // ReverseProtoWriter fills its buffer from the end, so items go in reverse. Writing the
    // unknown bytes first and tag 1 last yields the same byte order as the forward encoder.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.STRING.encodeWithTag(writer, 5, value.jsonAgentLabelFilter)
    ClientPriority.ADAPTER.encodeWithTag(writer, 4, value.clientPriority)
    ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.convertToLegacyJson)
    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.privacyFilteringEnabled)
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.traceConfig)
  }

  override fun encode(writer: ProtoWriter, value: ChromeConfig) {
    // encodeWithTag writes nothing for a null value, so absent fields take no bytes.
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.traceConfig)
    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.privacyFilteringEnabled)
    ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.convertToLegacyJson)
    ClientPriority.ADAPTER.encodeWithTag(writer, 4, value.clientPriority)
    ProtoAdapter.STRING.encodeWithTag(writer, 5, value.jsonAgentLabelFilter)
    writer.writeBytes(value.unknownFields)
  }

  override fun encodedSize(value: ChromeConfig): Int {
    // This must match encode byte for byte, because the size becomes the length prefix when this
    // message is nested in another.
    var size = value.unknownFields.size
    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.traceConfig)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.privacyFilteringEnabled)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.convertToLegacyJson)
    size += ClientPriority.ADAPTER.encodedSizeWithTag(4, value.clientPriority)
    size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.jsonAgentLabelFilter)
    return size
  }
}
