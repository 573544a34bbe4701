/*
 * Immutable proto2 message holding one optional type and three optional config values. Equality
 * and hashing cover these four fields plus unknownFields, toString covers the four fields, and the
 * companion ADAPTER handles the binary form.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class RawEvent(
  unknownFields: ByteString = ByteString.EMPTY,
  val type: Int? = null,
  val config: Long? = null,
  val config1: Long? = null,
  val config2: Long? = null
) : Message<RawEvent, Nothing>(ADAPTER, unknownFields) {
  /**
   * Instances cannot be built step by step; every call to newBuilder throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RawEvent) return false
    // Unknown bytes count, so two events with equal known fields but different unknown payloads
    // are not equal.
    if (unknownFields != other.unknownFields) return false
    if (type != other.type) return false
    if (config != other.config) return false
    if (config1 != other.config1) return false
    if (config2 != other.config2) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the base message, and 0 means it is not yet computed, so a hash that
    // really works out to 0 is recomputed on each call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + if (type != null) type.hashCode() else 0
      result = result * 37 + if (config != null) config.hashCode() else 0
      result = result * 37 + if (config1 != null) config1.hashCode() else 0
      result = result * 37 + if (config2 != null) config2.hashCode() else 0
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only non-null fields appear, so RawEvent(type = 3) prints RawEvent{type=3} and an all-null
    // event prints RawEvent{}.
    val result = mutableListOf<String>()
    if (type != null) result += """type=$type"""
    if (config != null) result += """config=$config"""
    if (config1 != null) result += """config1=$config1"""
    if (config2 != null) result += """config2=$config2"""
    return result.joinToString(prefix = "RawEvent{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<RawEvent> = RawEventAdapter(
      FieldEncoding.LENGTH_DELIMITED,
      RawEvent::class,
      Syntax.PROTO_2,
      null
    )

    private const val serialVersionUID: Long = 0L
  }
}
