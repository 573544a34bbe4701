/*
 * Holds interned data as a list of EventName entries plus preserved unknown fields, serialized
 * under tag 2 by InternedDataAdapter. The list is copied on construction, so the message and its
 * cached hash stay fixed.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

class InternedData(
  eventNames: List<EventName>,
  unknownFields: ByteString
) : Message<InternedData, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws AssertionError; build a new instance instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  @JvmField
  val eventNames: List<EventName> = immutableCopyOf("event_names", eventNames)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is InternedData) return false
    if (unknownFields != other.unknownFields) return false
    // List equality is ordered, so the same names in another order are unequal.
    if (eventNames != other.eventNames) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + eventNames.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list prints as InternedData{}.
    if (eventNames.isNotEmpty()) result += """event_names=$eventNames"""
    return result.joinToString(prefix = "InternedData{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<InternedData> = InternedDataAdapter(FieldEncoding.LENGTH_DELIMITED, 
        InternedData::class, Syntax.PROTO_2, null)

    private const val serialVersionUID: Long = 0L
  }
}
