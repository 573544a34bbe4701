/*
 * Immutable proto2 message describing a time source: a rate given as either frequency or period, a
 * source given as one of counter, tracepoint or raw_event, plus an optional clock and name. The
 * init block enforces both at-most-one groups on every construction, including construction by the
 * decoder. equals, hashCode and toString each cover all seven fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class Timebase(
  val frequency: Long? = null,
  val period: Long? = null,
  val counter: CounterSpec? = null,
  val tracepoint: Tracepoint? = null,
  val raw_event: RawEvent? = null,
  val timestamp_clock: TimestampClock? = null,
  val name: String? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Timebase, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  /**
   * Throws IllegalArgumentException when a group has two or more non-null members; for example,
   * frequency = 100 with period = 10 fails, while frequency = 100 alone passes.
   */
  init {
    require(listOfNotNull(frequency,
     period).size <= 1) {

      "At most one of frequency, period may be non-null"
    }
    // listOfNotNull drops nulls, so a size of 2 or 3 means the caller set conflicting sources.
    require(listOfNotNull(counter,
     tracepoint,
     raw_event).size <= 1) {
      "At most one of counter, tracepoint, raw_event may be non-null"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Timebase) return false
    if (unknownFields != other.unknownFields) return false
    if (frequency != other.frequency) return false
    if (period != other.period) return false
    if (counter != other.counter) return false
    if (tracepoint != other.tracepoint) return false
    if (raw_event != other.raw_event) return false
    if (timestamp_clock != other.timestamp_clock) return false
    if (name != other.name) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is computed once and stored in the base message's cache; each field is added to
    // result * 37, and a null field contributes 0.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + if (frequency != null) frequency.hashCode() else 0
      result = result * 37 + if (period != null) period.hashCode() else 0
      result = result * 37 + if (counter != null) counter.hashCode() else 0
      result = result * 37 + if (tracepoint != null) tracepoint.hashCode() else 0
      result = result * 37 + if (raw_event != null) raw_event.hashCode() else 0
      result = result * 37 + if (timestamp_clock != null) timestamp_clock.hashCode() else 0
      result = result * 37 + if (name != null) name.hashCode() else 0
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (frequency != null) result += """frequency=${frequency}"""
    if (period != null) result += """period=${period}"""
    if (counter != null) result += """counter=$counter"""
    if (tracepoint != null) result += """tracepoint=$tracepoint"""
    if (raw_event != null) result += """raw_event=$raw_event"""
    if (timestamp_clock != null) result += """timestamp_clock=$timestamp_clock"""
    // The name passes through Wire's sanitize before it is joined into the comma-separated text.
    if (name != null) result += """name=${sanitize(name)}"""
    return result.joinToString(prefix = "Timebase{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Timebase> = TimebaseAdapter(
      FieldEncoding.LENGTH_DELIMITED,
      Timebase::class,
      Syntax.PROTO_2,
      null
    )

    private const val serialVersionUID: Long = 0L
  }
}
