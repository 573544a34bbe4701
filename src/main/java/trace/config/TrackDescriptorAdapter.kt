/*
 * Serialises TrackDescriptor with Wire. decode reads tag 1 as uint64, tag 2 as a string, tag 4 as
 * a nested ThreadDescriptor message and tag 9 as a bool, and keeps every other tag as unknown
 * bytes. Both encode overloads and encodedSize handle the same four tags. The nested message is
 * delegated to ThreadDescriptor.ADAPTER for both bytes and size.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TrackDescriptorAdapter(fieldEncoding: FieldEncoding, type: KClass<*>?, syntax: Syntax, identity: Any?) : ProtoAdapter<TrackDescriptor>(fieldEncoding, type, null, syntax, identity as TrackDescriptor?) {
  override fun redact(value: TrackDescriptor): TrackDescriptor = value
  override fun decode(reader: ProtoReader): TrackDescriptor {
    var uuid: Long? = null
    var name: String? = null
    var thread: ThreadDescriptor? = null
    var disallowMergingWithSystemTracks: Boolean? = null
    val unknownFields = reader.run {
      val token = beginMessage()
      while (true) {
        when (val tag = nextTag()) {
          -1 -> break
          // uuid is a uint64 held in a signed Long, so wire values of 2^63 and above decode
          // negative; for example 18446744073709551615 becomes -1.
          1 -> uuid = ProtoAdapter.UINT64.decode(this)
          2 -> name = ProtoAdapter.STRING.decode(this)
          // A second tag 4 replaces the earlier thread instead of merging with it.
          4 -> thread = trace.config.ThreadDescriptor.ADAPTER.decode(this)
          9 -> disallowMergingWithSystemTracks = ProtoAdapter.BOOL.decode(this)
          else -> readUnknownField(tag)
        }
      }
      endMessageAndGetUnknownFields(token)
    }
    // Fields absent on the wire stay null. The true default of the three-argument TrackDescriptor
    // constructor does not apply to decoding.
    return TrackDescriptor(uuid, name, thread, disallowMergingWithSystemTracks, unknownFields)
  }

  // Written back to front: unknown fields first, then fields in descending tag order.
  override fun encode(writer: ReverseProtoWriter, value: TrackDescriptor) {
    writer.run {
      writeBytes(value.unknownFields)
      ProtoAdapter.BOOL.encodeWithTag(this, 9, value.disallowMergingWithSystemTracks)
      trace.config.ThreadDescriptor.ADAPTER.encodeWithTag(this, 4, value.thread)
      ProtoAdapter.STRING.encodeWithTag(this, 2, value.name)
      ProtoAdapter.UINT64.encodeWithTag(this, 1, value.uuid)
    }
  }

  override fun encode(writer: ProtoWriter, value: TrackDescriptor) {
    writer.run {
      ProtoAdapter.UINT64.encodeWithTag(this, 1, value.uuid)
      ProtoAdapter.STRING.encodeWithTag(this, 2, value.name)
      trace.config.ThreadDescriptor.ADAPTER.encodeWithTag(this, 4, value.thread)
      // Tag 9 is written only when the flag is non-null, so messages from the three-argument
      // constructor always carry it as true.
      ProtoAdapter.BOOL.encodeWithTag(this, 9, value.disallowMergingWithSystemTracks)
      writeBytes(value.unknownFields)
    }
  }

  override fun encodedSize(value: TrackDescriptor): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
    size += trace.config.ThreadDescriptor.ADAPTER.encodedSizeWithTag(4, value.thread)
    // Null fields contribute 0, and the total must match the bytes the encode overloads write.
    size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.disallowMergingWithSystemTracks)
    return size
  }
}
