/*
 * Immutable proto2 message describing a track by an optional uuid, name, nested ThreadDescriptor
 * and merge flag, plus preserved unknown bytes. The full constructor takes every field as given.
 * The three-argument constructor sets the flag to true and leaves unknown fields empty. equals,
 * hashCode and toString cover all four fields and unknownFields, and ADAPTER handles the wire
 * format.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class TrackDescriptor(val uuid: Long?, val name: String?, val thread: ThreadDescriptor?, val disallowMergingWithSystemTracks: Boolean?, unknownFields: ByteString) : Message<TrackDescriptor, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  // Merging with system tracks is disallowed unless stated otherwise.
  constructor(uuid: Long?, name: String?, thread: ThreadDescriptor?) : this(uuid, name, thread, true, ByteString.EMPTY)
  /**
   * A decoded message lacking tag 9 holds null for the flag, so it is not equal to one built with
   * the three-argument constructor even when uuid, name and thread match.
   */
  override fun equals(other: Any?): Boolean = when {
    other === this -> true
    other !is TrackDescriptor -> false
    unknownFields != other.unknownFields -> false
    uuid != other.uuid -> false
    name != other.name -> false
    thread != other.thread -> false
    disallowMergingWithSystemTracks != other.disallowMergingWithSystemTracks -> false
    else -> true
  }

  /**
   * Cached in the base class with 0 meaning not yet computed; thread contributes through its own
   * hashCode.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (uuid?.hashCode() ?: 0)
      result = result * 37 + (name?.hashCode() ?: 0)
      result = result * 37 + (thread?.hashCode() ?: 0)
      result = result * 37 + (disallowMergingWithSystemTracks?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Only non-null fields appear. name alone is passed through sanitize, and thread is printed by
   * its own toString.
   */
  override fun toString(): String {
      val result = mutableListOf<String>()
      if (uuid != null) {
          result += "uuid=$uuid"
      }
      if (name != null) {
          result += "name=" + sanitize(name)
      }
      if (thread != null) {
          result += "thread=$thread"
      }
      if (disallowMergingWithSystemTracks != null) {
          result += "disallow_merging_with_system_tracks=$disallowMergingWithSystemTracks"
      }
      return result.joinToString(", ", "TrackDescriptor{", "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0

    @JvmField
    val ADAPTER: ProtoAdapter<TrackDescriptor> = TrackDescriptorAdapter(FieldEncoding.LENGTH_DELIMITED, TrackDescriptor::class, Syntax.PROTO_2, null)
  }
}
