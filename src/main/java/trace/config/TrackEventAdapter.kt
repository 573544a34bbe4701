/*
 * Translates TrackEvent to and from protobuf bytes. decode walks the tags once: it appends each
 * category, overwrites the singular fields, and keeps everything else as unknown bytes, including
 * ProcessInfo numbers the adapter cannot name. The two encode overloads emit identical byte
 * sequences, one forward and one back to front, and encodedSize must add up to exactly that
 * length. Changing a field means editing decode, both encodes, encodedSize and the TrackEvent
 * constructor together.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/**
 * Adapter for TrackEvent. Tags 9, 10, 11, 22 and 23 are read; everything else is kept as unknown
 * bytes.
 */
class TrackEventAdapter(fieldEncoding: FieldEncoding, type: KClass<*>?, syntax: Syntax, identity: Any?) : ProtoAdapter<TrackEvent>(fieldEncoding, type, null, syntax, identity as TrackEvent?) {
  /**
   * No field is treated as sensitive, so the value comes back unchanged.
   */
  override fun redact(value: TrackEvent): TrackEvent = value
  override fun decode(protoReader: ProtoReader): TrackEvent {
    protoReader.run {
      // Each tag 22 appends one string and keeps wire order. The other fields keep the last value
      // read.
      var categories = mutableListOf<String>()
      var trackUuid: Long? = null
      var name: String? = null
      var processInfo: trace.config.ProcessInfo? = null
      var flowId: Long? = null
      val unknownFields = run {
        val token = protoReader.beginMessage()
        while (true) {
          when (val tag = nextTag()) {
            -1 -> break
            22 -> categories.add(ProtoAdapter.STRING.decode(this))
            23 -> name = ProtoAdapter.STRING.decode(this)
            // Enum values this build does not know are kept as unknown fields.
            9 -> try {
              processInfo = ProcessInfo.ADAPTER.decode(this)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // e.value is the raw number that was read. It is stored under tag 9 with varint
              // encoding, so a later encode writes it out again after the known fields.
              addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // UINT64 maps onto a signed Long. A value above Long.MAX_VALUE therefore decodes as a
            // negative number, and encoding it writes the same bits back.
            10 -> trackUuid = ProtoAdapter.UINT64.decode(this)
            11 -> flowId = ProtoAdapter.UINT64.decode(this)
            else -> readUnknownField(tag)
          }
        }
        // This closes the message opened with token. It yields the bytes gathered by both
        // readUnknownField and addUnknownField.
        protoReader.endMessageAndGetUnknownFields(token)
      }
      // The mutable categories list is handed to the constructor, which stores it through
      // immutableCopyOf.
      return TrackEvent(categories, trackUuid, name, processInfo, flowId, unknownFields)
    }
  }

  // Written back to front: unknown fields first, then the fields.
  override fun encode(protoWriter: ReverseProtoWriter, value: TrackEvent) {
    // Writing back to front yields 22, 9, 11, 10, 23 and then the unknown bytes, the same order as
    // the ProtoWriter encode below. Keep both in step when adding a field.
    protoWriter.run {
      writeBytes(value.unknownFields)
      ProtoAdapter.STRING.encodeWithTag(this, 23, value.name)
      ProtoAdapter.UINT64.encodeWithTag(this, 10, value.trackUuid)
      ProtoAdapter.UINT64.encodeWithTag(this, 11, value.flowId)
      ProcessInfo.ADAPTER.encodeWithTag(this, 9, value.processInfo)
      // Each category becomes its own tag 22 record, and an empty list writes nothing. Being
      // written last here puts the categories first in the output.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(this, 22, value.categories)
    }
  }

  /**
   * This is the forward counterpart of the encode above. It writes the same tags in the opposite
   * call order, so both produce identical bytes.
   */
  override fun encode(protoWriter: ProtoWriter, value: TrackEvent) {
    protoWriter.run {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(this, 22, value.categories)
      ProcessInfo.ADAPTER.encodeWithTag(this, 9, value.processInfo)
      ProtoAdapter.UINT64.encodeWithTag(this, 11, value.flowId)
      ProtoAdapter.UINT64.encodeWithTag(this, 10, value.trackUuid)
      ProtoAdapter.STRING.encodeWithTag(this, 23, value.name)
      writeBytes(value.unknownFields)
    }
  }

  /**
   * The order of summing does not matter. The total must equal what either encode writes, with
   * null fields adding 0.
   */
  override fun encodedSize(value: TrackEvent): Int {
    value.run {
      // Example: with only name = "ab" set, the key of tag 23 is (23 shl 3) or 2 = 186, which
      // needs two varint bytes. One length byte and two data bytes follow, so the total is 5.
      var size = value.unknownFields.size
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(22, value.categories)
      size += ProtoAdapter.STRING.encodedSizeWithTag(23, value.name)
      size += ProcessInfo.ADAPTER.encodedSizeWithTag(9, value.processInfo)
      size += ProtoAdapter.UINT64.encodedSizeWithTag(10, value.trackUuid)
      size += ProtoAdapter.UINT64.encodedSizeWithTag(11, value.flowId)
      return size
    }
  }
}
