/*
 * Represents one trace packet: a timestamp and its clock id, sequence data, interned data and
 * defaults, plus at most one payload. The payload is a track event, a track descriptor, a UI state
 * or compressed packet bytes. The constructor enforces the one-payload rule, so no instance,
 * whether hand-built or decoded, carries two payloads. Equality, the cached hash and toString
 * cover every field plus the unknown bytes, and TracePacketAdapter does the wire conversion
 * through ADAPTER.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Every argument defaults to null, and unknownFields defaults to empty. Callers therefore name
 * only the fields they set, as in TracePacket(timestamp = 10L, trackEvent = e).
 */
class TracePacket(
  timestamp: Long? = null,
  timestampClockId: Int? = null,
  trackEvent: TrackEvent? = null,
  trackDescriptor: TrackDescriptor? = null,
  uiState: UiState? = null,
  compressedPackets: ByteString? = null,
  trustedPacketSequenceId: Int? = null,
  internedData: InternedData? = null,
  sequenceFlags: Int? = null,
  incrementalStateCleared: Boolean? = null,
  traceDefaults: TracePacketDefaults? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<TracePacket, Nothing>(ADAPTER, unknownFields) {
  @JvmField
  val timestamp: Long?

  @JvmField
  val timestampClockId: Int?

  @JvmField
  val trackEvent: TrackEvent?

  @JvmField
  val trackDescriptor: TrackDescriptor?

  @JvmField
  val uiState: UiState?

  @JvmField
  val compressedPackets: ByteString?

  @JvmField
  val trustedPacketSequenceId: Int?

  @JvmField
  val internedData: InternedData?

  @JvmField
  val sequenceFlags: Int?

  @JvmField
  val incrementalStateCleared: Boolean?

  @JvmField
  val traceDefaults: TracePacketDefaults?

  init {
    this.timestamp = timestamp
    this.timestampClockId = timestampClockId
    this.trackEvent = trackEvent
    this.trackDescriptor = trackDescriptor
    this.uiState = uiState
    this.compressedPackets = compressedPackets
    this.trustedPacketSequenceId = trustedPacketSequenceId
    this.internedData = internedData
    this.sequenceFlags = sequenceFlags
    this.incrementalStateCleared = incrementalStateCleared
    this.traceDefaults = traceDefaults
    // track_event, track_descriptor, ui_state and compressed_packets form a oneof.
    var count = 0
    if (trackEvent != null) ++count
    if (trackDescriptor != null) ++count
    if (uiState != null) ++count
    if (compressedPackets != null) ++count
    require(count <= 1) { "At most one of track_event, track_descriptor, ui_state, compressed_packets may be non-null" }
  }

  /**
   * Copying with changes means calling the constructor again, because this call always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TracePacket) return false
    if (unknownFields != other.unknownFields) return false
    if (timestamp != other.timestamp) return false
    if (timestampClockId != other.timestampClockId) return false
    if (trackEvent != other.trackEvent) return false
    if (trackDescriptor != other.trackDescriptor) return false
    if (uiState != other.uiState) return false
    if (compressedPackets != other.compressedPackets) return false
    if (trustedPacketSequenceId != other.trustedPacketSequenceId) return false
    if (internedData != other.internedData) return false
    if (sequenceFlags != other.sequenceFlags) return false
    if (incrementalStateCleared != other.incrementalStateCleared) return false
    if (traceDefaults != other.traceDefaults) return false
    return true
  }

  override fun hashCode(): Int {
    // 0 in super.hashCode means the hash has not been computed yet. The eleven fields are folded
    // in declaration order with multiplier 37, each absent field adds 0, and the result is stored
    // for later calls.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (timestamp?.hashCode() ?: 0)
      result = result * 37 + (timestampClockId?.hashCode() ?: 0)
      result = result * 37 + (trackEvent?.hashCode() ?: 0)
      result = result * 37 + (trackDescriptor?.hashCode() ?: 0)
      result = result * 37 + (uiState?.hashCode() ?: 0)
      result = result * 37 + (compressedPackets?.hashCode() ?: 0)
      result = result * 37 + (trustedPacketSequenceId?.hashCode() ?: 0)
      result = result * 37 + (internedData?.hashCode() ?: 0)
      result = result * 37 + (sequenceFlags?.hashCode() ?: 0)
      result = result * 37 + (incrementalStateCleared?.hashCode() ?: 0)
      result = result * 37 + (traceDefaults?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val builder = mutableListOf<String>()
    if (timestamp != null) builder += "timestamp=$timestamp"
    if (timestampClockId != null) builder += "timestamp_clock_id=$timestampClockId"
    if (trackEvent != null) builder += "track_event=$trackEvent"
    if (trackDescriptor != null) builder += "track_descriptor=$trackDescriptor"
    if (uiState != null) builder += "ui_state=$uiState"
    // The bytes print through ByteString's own toString and are not expanded into packets.
    if (compressedPackets != null) builder += "compressed_packets=$compressedPackets"
    if (trustedPacketSequenceId != null) builder += "trusted_packet_sequence_id=$trustedPacketSequenceId"
    if (internedData != null) builder += "interned_data=$internedData"
    if (sequenceFlags != null) builder += "sequence_flags=$sequenceFlags"
    if (incrementalStateCleared != null) builder += "incremental_state_cleared=$incrementalStateCleared"
    // The label printed here is trace_packet_defaults, not the property name traceDefaults.
    if (traceDefaults != null) builder += "trace_packet_defaults=$traceDefaults"
    return builder.joinToString(prefix = "TracePacket{", separator = ", ", postfix = "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0L

    /**
     * The one adapter for this type, with proto2 syntax and no identity value. The Message
     * superclass and any enclosing message use it for encoding.
     */
    @JvmField
    val ADAPTER: TracePacketAdapter = TracePacketAdapter(FieldEncoding.LENGTH_DELIMITED, TracePacket::class,
        Syntax.PROTO_2, null)
  }
}
