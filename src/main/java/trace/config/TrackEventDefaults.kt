/*
 * Holds an optional trackUuid and unknown wire bytes in an immutable protobuf message.
 * TrackEventDefaultsAdapter, reached via ADAPTER, encodes it. Equality, the cached hash and
 * toString here use only trackUuid and unknownFields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class TrackEventDefaults(
  @JvmField
  val trackUuid: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<TrackEventDefaults, Nothing>(ADAPTER, unknownFields) {
  /**
   * Throws on every call; instances come from the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TrackEventDefaults) return false
    if (unknownFields != other.unknownFields) return false
    // A null trackUuid equals only another null, never 0.
    return trackUuid == other.trackUuid
  }

  /**
   * Example: if unknownFields.hashCode() is 1 and trackUuid is 5, the result is 1 * 37 + 5 = 42.
   */
  override fun hashCode(): Int {
    // Stored in the inherited hashCode field, and a computed 0 is recomputed each call.
    // Long.hashCode folds the high 32 bits into the low ones, so a trackUuid of 2^32 hashes to 1.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (trackUuid?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null is skipped, so trackUuid 5 prints TrackEventDefaults{track_uuid=5}.
    if (trackUuid != null) result += """track_uuid=$trackUuid"""
    return result.joinToString(prefix = "TrackEventDefaults{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TrackEventDefaults> = TrackEventDefaultsAdapter(
        FieldEncoding.LENGTH_DELIMITED,
        TrackEventDefaults::class,
        Syntax.PROTO_2,
        null
    )

    private const val serialVersionUID: Long = 0L
  }
}
