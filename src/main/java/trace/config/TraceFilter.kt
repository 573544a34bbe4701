/*
 * Wraps optional raw bytecode as a read-only protobuf message whose wire conversion goes through
 * the TraceFilterAdapter held in ADAPTER. Equality and the cached hash cover the bytecode and the
 * unknown fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding.LENGTH_DELIMITED
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax.PROTO_2
import okio.ByteString

class TraceFilter(
  val bytecode: ByteString? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<TraceFilter, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TraceFilter) return false
    if (unknownFields != other.unknownFields) return false
    if (bytecode != other.bytecode) return false
    return true
  }

  /**
   * super.hashCode doubles as the cache, with 0 meaning not yet computed; a null bytecode
   * contributes 0 before the factor-37 combine.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (bytecode?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // With no bytecode the result is just TraceFilter{}.
    if (bytecode != null) result += """bytecode=$bytecode"""
    return result.joinToString(prefix = "TraceFilter{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TraceFilter> = TraceFilterAdapter(
      fieldEncoding = LENGTH_DELIMITED,
      type = TraceFilter::class,
      syntax = PROTO_2,
      default = null,
    )
  }
}
