/*
 * Holds an optional enabled flag and any unknown wire bytes as an immutable protobuf message.
 * Encoding and decoding go through the adapter in ADAPTER, while equality, hashing and text use
 * only enabled and unknownFields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class CompactSchedConfig(
  @JvmField
  val enabled: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CompactSchedConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Instances come only from the constructor, because asking for a builder always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  /**
   * unknownFields is compared before enabled. Two configs with the same enabled but different unknownFields are
   * therefore not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CompactSchedConfig) return false
    if (unknownFields != other.unknownFields) return false
    return enabled == other.enabled
  }

  /**
   * Example: with unknownFields.hashCode() of 1 and enabled true, the result is 1 * 37 + 1231 = 1268.
   */
  override fun hashCode(): Int {
    // The result is cached in the inherited hashCode field. A computed value of 0 is stored as 0,
    // so it is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (enabled?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // A null enabled is left out, so the default instance prints CompactSchedConfig{} and enabled
    // true prints CompactSchedConfig{enabled=true}.
    if (enabled != null) result += """enabled=$enabled"""
    return result.joinToString(prefix = "CompactSchedConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CompactSchedConfig> = CompactSchedConfigAdapter(
        FieldEncoding.LENGTH_DELIMITED,
        CompactSchedConfig::class,
        Syntax.PROTO_2,
        null
    )

    private const val serialVersionUID: Long = 0L
  }
}
