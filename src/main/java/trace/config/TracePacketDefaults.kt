/*
 * Carries packet-level defaults, a clock id and a nested TrackEventDefaults, as an immutable
 * message. TracePacketDefaultsAdapter handles its wire form. Both fields are nullable and are
 * declared directly in the constructor, and unknown bytes are kept for round trips.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import okio.ByteString

class TracePacketDefaults(
  @JvmField val timestampClockId: Int?,
  @JvmField val trackEventDefaults: TrackEventDefaults?,
  unknownFields: ByteString
) : Message<TracePacketDefaults, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TracePacketDefaults) return false
    if (unknownFields != other.unknownFields) return false
    if (timestampClockId != other.timestampClockId) return false
    if (trackEventDefaults != other.trackEventDefaults) return false
    return true
  }

  /**
   * The hash is computed once and stored in super.hashCode, where 0 means not yet computed. An
   * absent field adds 0 before the multiply by 37.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (timestampClockId?.hashCode() ?: 0)
      result = result * 37 + (trackEventDefaults?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * An instance with neither field set prints as TracePacketDefaults{}.
   */
  override fun toString(): String {
    val builder = mutableListOf<String>()
    if (timestampClockId != null) builder += "timestamp_clock_id=$timestampClockId"
    if (trackEventDefaults != null) builder += "track_event_defaults=$trackEventDefaults"
    return builder.joinToString(prefix = "TracePacketDefaults{", separator = ", ", postfix = "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: TracePacketDefaultsAdapter = TracePacketDefaultsAdapter(FieldEncoding.LENGTH_DELIMITED,
        TracePacketDefaults::class, Syntax.PROTO_2, null)
  }
}
