/*
 * Holds an interceptor configuration: an optional name, an optional nested ConsoleConfig and
 * preserved unknown fields. It is immutable, caches its hash after the first computation and is
 * serialized through InterceptorConfigAdapter, where the nested config uses tag 100.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class InterceptorConfig(
  @JvmField
  val name: String?,
  @JvmField
  val consoleConfig: ConsoleConfig?,
  unknownFields: ByteString
) : Message<InterceptorConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws; create a new instance to change a field.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is InterceptorConfig) return false
    // Unknown bytes take part in equality along with both known fields.
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (consoleConfig != other.consoleConfig) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (name?.hashCode() ?: 0)
      // Null fields add 0 after the multiply, so with name and consoleConfig both null the result
      // is u*37*37 for unknown-field hash u.
      result = result * 37 + (consoleConfig?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // The name is sanitized, while the nested config prints through its own toString.
    if (name != null) result += """name=${sanitize(name)}"""
    if (consoleConfig != null) result += """console_config=$consoleConfig"""
    return result.joinToString(prefix = "InterceptorConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<InterceptorConfig> = InterceptorConfigAdapter(FieldEncoding.LENGTH_DELIMITED, 
        InterceptorConfig::class, Syntax.PROTO_2,
        null)

    private const val serialVersionUID: Long = 0L
  }
}
