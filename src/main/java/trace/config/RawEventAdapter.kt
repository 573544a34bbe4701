/*
 * Turns RawEvent into protobuf bytes and back. encode writes the four tagged numbers and then the
 * unknown bytes, and encodedSize sums the same four terms plus those bytes. decode fills locals
 * inside forEachTag and then builds the event. redact hands the value back unchanged.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/** Adapter for RawEvent: type (uint32, tag 1), config, config1 and config2 (uint64, tags 2-4). */
class RawEventAdapter(fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, identity: RawEvent?) :
  ProtoAdapter<RawEvent>(fieldEncoding, type, null, syntax, identity) {
  override fun encodedSize(value: RawEvent): Int = value.unknownFields.size +
    UINT32.encodedSizeWithTag(1, value.type) + UINT64.encodedSizeWithTag(2, value.config) +
    UINT64.encodedSizeWithTag(3, value.config1) + UINT64.encodedSizeWithTag(4, value.config2)

  override fun encode(writer: ProtoWriter, value: RawEvent) {
    UINT32.encodeWithTag(writer, 1, value.type)
    UINT64.encodeWithTag(writer, 2, value.config)
    UINT64.encodeWithTag(writer, 3, value.config1)
    UINT64.encodeWithTag(writer, 4, value.config2)
    writer.writeBytes(value.unknownFields)
  }

  override fun decode(reader: ProtoReader): RawEvent {
    var type: Int? = null
    var config: Long? = null
    var config1: Long? = null
    var config2: Long? = null
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        // UINT32 lands in a signed Int, so a type of 4294967295 reads back as -1. The three UINT64
        // values likewise turn negative above Long.MAX_VALUE.
        1 -> type = UINT32.decode(reader)
        2 -> config = UINT64.decode(reader)
        3 -> config1 = UINT64.decode(reader)
        4 -> config2 = UINT64.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // These arguments are positional, with unknownFields first. config, config1 and config2 share
    // the type Long?, so a swapped order would still compile.
    return RawEvent(unknownFields, type, config, config1, config2)
  }

  override fun redact(value: RawEvent): RawEvent = value
}
