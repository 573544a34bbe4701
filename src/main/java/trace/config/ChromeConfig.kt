/*
 * Holds one proto2 message of five optional fields, plus the raw bytes of any fields it did not
 * recognize, so decoding and re-encoding loses nothing. ChromeConfigAdapter, reached through
 * ADAPTER, converts it to and from wire bytes. Instances are immutable, so equals, the cached hash
 * and toString all work from the same five fields and the unknown bytes.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

/**
 * A null argument means the field was absent. No parameter has a default, so callers must pass
 * unknownFields as well.
 */
class ChromeConfig(
  traceConfig: String?,
  privacyFilteringEnabled: Boolean?,
  convertToLegacyJson: Boolean?,
  clientPriority: ClientPriority?,
  jsonAgentLabelFilter: String?,
  unknownFields: ByteString
) : Message<ChromeConfig, Nothing>(ADAPTER, unknownFields) {
  @JvmField
  val traceConfig: String?

  @JvmField
  val privacyFilteringEnabled: Boolean?

  @JvmField
  val convertToLegacyJson: Boolean?

  @JvmField
  val clientPriority: ClientPriority?

  @JvmField
  val jsonAgentLabelFilter: String?

  init {
    this.traceConfig = traceConfig
    this.privacyFilteringEnabled = privacyFilteringEnabled
    this.convertToLegacyJson = convertToLegacyJson
    this.clientPriority = clientPriority
    this.jsonAgentLabelFilter = jsonAgentLabelFilter
  }

  /**
   * Copying with changes means calling the constructor again, because this call always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ChromeConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (traceConfig != other.traceConfig) return false
    if (privacyFilteringEnabled != other.privacyFilteringEnabled) return false
    if (convertToLegacyJson != other.convertToLegacyJson) return false
    if (clientPriority != other.clientPriority) return false
    if (jsonAgentLabelFilter != other.jsonAgentLabelFilter) return false
    return true
  }

  override fun hashCode(): Int {
    // super.hashCode holds 0 until the hash is computed, so a hash that really comes out as 0 is
    // recomputed on every call. With only traceConfig set to s and h the unknown-bytes hash, the
    // result is (h*37 + s.hashCode()) * 37^4, since each of the four absent fields adds 0.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (traceConfig?.hashCode() ?: 0)
      result = result * 37 + (privacyFilteringEnabled?.hashCode() ?: 0)
      result = result * 37 + (convertToLegacyJson?.hashCode() ?: 0)
      result = result * 37 + (clientPriority?.hashCode() ?: 0)
      result = result * 37 + (jsonAgentLabelFilter?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val builder = mutableListOf<String>()
    // String values pass through Wire's sanitize before printing, while booleans and the enum
    // print as they are. Null fields are left out entirely.
    if (traceConfig != null) builder += "trace_config=${sanitize(traceConfig)}"
    if (privacyFilteringEnabled != null) builder += "privacy_filtering_enabled=$privacyFilteringEnabled"
    if (convertToLegacyJson != null) builder += "convert_to_legacy_json=$convertToLegacyJson"
    if (clientPriority != null) builder += "client_priority=$clientPriority"
    if (jsonAgentLabelFilter != null) builder += "json_agent_label_filter=${sanitize(jsonAgentLabelFilter)}"
    return builder.joinToString(prefix = "ChromeConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    /**
     * The one adapter for this type, used by the Message superclass and by any adapter that nests
     * this message. It uses proto2 syntax and has no identity value.
     */
    @JvmField
    val ADAPTER: ChromeConfigAdapter = ChromeConfigAdapter(FieldEncoding.LENGTH_DELIMITED, ChromeConfig::class,
        Syntax.PROTO_2, null)
  }
}
