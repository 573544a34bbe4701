/*
 * Holds a named tracepoint and an optional filter string as an immutable proto2 message. Unknown
 * bytes are kept, so decoding and re-encoding loses nothing. TracepointAdapter, reached through
 * ADAPTER, does the wire conversion. equals, hashCode and toString here compare, hash and print
 * the two strings together with the unknown bytes.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

class Tracepoint(
  name: String?,
  filter: String?,
  unknownFields: ByteString
) : Message<Tracepoint, Nothing>(ADAPTER, unknownFields) {
  @JvmField
  val name: String?

  @JvmField
  val filter: String?

  init {
    this.name = name
    this.filter = filter
  }

  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Tracepoint) return false
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (filter != other.filter) return false
    return true
  }

  override fun hashCode(): Int {
    // 0 in super.hashCode means the hash has not been computed, so a true hash of 0 is recomputed
    // on each call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (name?.hashCode() ?: 0)
      result = result * 37 + (filter?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val builder = mutableListOf<String>()
    // Null fields are left out rather than printed, so Tracepoint(null, null, ByteString.EMPTY)
    // prints Tracepoint{}.
    if (name != null) builder += "name=${sanitize(name)}"
    if (filter != null) builder += "filter=${sanitize(filter)}"
    return builder.joinToString(prefix = "Tracepoint{", separator = ", ", postfix = "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: TracepointAdapter = TracepointAdapter(FieldEncoding.LENGTH_DELIMITED, Tracepoint::class,
        Syntax.PROTO_2, null)
  }
}
