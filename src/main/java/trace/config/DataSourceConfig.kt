/*
 * Holds a data-source configuration message with an optional nested config, two repeated string
 * filters and any unknown fields kept from decoding. Instances are immutable, because the list
 * fields are copied on construction, and the hash is cached after its first computation.
 * Serialization goes through ADAPTER, which DataSourceConfigAdapter2 implements. Equality compares
 * every field, including the unknown bytes.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

class DataSourceConfig(
  config: DataSourceConfig3?,
  producerNameFilter: List<String>,
  producerNameRegexFilter: List<String>,
  unknownFields: ByteString
) : Message<DataSourceConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Every call throws AssertionError, so a changed message must be built through a constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  @JvmField
  val config: DataSourceConfig3? = config

  /**
   * Stores an immutable copy, so later edits to the caller's list do not alter this message or its
   * cached hash.
   */
  @JvmField
  val producerNameFilter: List<String> = immutableCopyOf("producer_name_filter", producerNameFilter)

  @JvmField
  val producerNameRegexFilter: List<String> = immutableCopyOf("producer_name_regex_filter", producerNameRegexFilter)

  /**
   * Convenience form for a message with only config set: both filters are empty and there are no
   * unknown fields.
   */
  constructor(config: DataSourceConfig3?) : this(config, emptyList(), emptyList(), ByteString.EMPTY)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DataSourceConfig) return false
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved bytes are unequal.
    if (unknownFields != other.unknownFields) return false
    if (config != other.config) return false
    if (producerNameFilter != other.producerNameFilter) return false
    if (producerNameRegexFilter != other.producerNameRegexFilter) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    // A stored 0 means the hash has not been computed yet; a message whose true hash is 0
    // recomputes it on each call, which only costs time.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (config?.hashCode() ?: 0)
      result = result * 37 + producerNameFilter.hashCode()
      result = result * 37 + producerNameRegexFilter.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // A null config and empty lists are left out, so a message with nothing set prints as
    // DataSource{}.
    if (config != null) result += """config=$config"""
    if (producerNameFilter.isNotEmpty()) result += """producer_name_filter=${sanitize(producerNameFilter)}"""
    if (producerNameRegexFilter.isNotEmpty()) result += """producer_name_regex_filter=${sanitize(producerNameRegexFilter)}"""
    return result.joinToString(prefix = "DataSource{", separator = ", ", postfix = "}")
  }

  companion object {
    /**
     * Single shared adapter used for this type's size computation, encoding and decoding.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<DataSourceConfig> = DataSourceConfigAdapter2(FieldEncoding.LENGTH_DELIMITED, 
        DataSourceConfig::class, Syntax.PROTO_2,
        null)

    private const val serialVersionUID: Long = 0L
  }
}
