/*
 * Converts Timebase to and from protobuf wire format. decode reads tags in any order into locals
 * and builds one Timebase at the end, so the constructor's at-most-one checks run on decoded data.
 * The two encode overloads emit the same fields, and encodedSize must sum exactly what they write.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TimebaseAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: Timebase?
) : ProtoAdapter<Timebase>(fieldEncoding, type, null, syntax, identity) {
  /**
   * No field is redacted; the value is returned unchanged.
   */
  override fun redact(value: Timebase): Timebase = value
  override fun decode(reader: ProtoReader): Timebase {
    var frequency: Long? = null
    var period: Long? = null
    var counter: CounterSpec? = null
    var tracepoint: Tracepoint? = null
    var rawEvent: RawEvent? = null
    var timestampClock: TimestampClock? = null
    var name: String? = null
    // forEachTag returns the bytes of every tag sent to readUnknownField or addUnknownField; a
    // repeated known tag overwrites its local, so the last occurrence wins.
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        // Tag 1 is period and tag 2 is frequency; input that holds both makes the Timebase
        // constructor throw.
        1 -> period = ProtoAdapter.UINT64.decode(reader)
        2 -> frequency = ProtoAdapter.UINT64.decode(reader)
        3 -> tracepoint = Tracepoint.ADAPTER.decode(reader)
        // A value with no matching enum constant is kept as an unknown varint under the same tag
        // instead of failing the decode, so it survives in unknownFields and is written back on
        // encode.
        4 -> try {
          counter = CounterSpec.ADAPTER.decode(reader)
        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        5 -> rawEvent = RawEvent.ADAPTER.decode(reader)
        10 -> name = ProtoAdapter.STRING.decode(reader)
        11 -> try {
          timestampClock = TimestampClock.ADAPTER.decode(reader)
        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        else -> reader.readUnknownField(tag)
      }
    }
    return Timebase(
      frequency = frequency,
      period = period,
      counter = counter,
      tracepoint = tracepoint,
      raw_event = rawEvent,
      timestamp_clock = timestampClock,
      name = name,
      unknownFields = unknownFields
    )
  }

  override fun encode(writer: ProtoWriter, `value`: Timebase) {
    // Unknown fields are written first; each encodeWithTag writes nothing for a null value.
    writer.writeBytes(value.unknownFields)
    RawEvent.ADAPTER.encodeWithTag(writer, 5, value.raw_event)
    Tracepoint.ADAPTER.encodeWithTag(writer, 3, value.tracepoint)
    CounterSpec.ADAPTER.encodeWithTag(writer, 4, value.counter)
    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.period)
    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.frequency)
    ProtoAdapter.STRING.encodeWithTag(writer, 10, value.name)
    TimestampClock.ADAPTER.encodeWithTag(writer, 11, value.timestamp_clock)
  }

  override fun encode(writer: ReverseProtoWriter, `value`: Timebase) {
    // A reverse writer fills its buffer from the end, so these calls run in the mirror order of
    // the forward encode to produce the same byte layout; unknown fields are written last here so
    // that they land first.
    TimestampClock.ADAPTER.encodeWithTag(writer, 11, value.timestamp_clock)
    ProtoAdapter.STRING.encodeWithTag(writer, 10, value.name)
    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.frequency)
    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.period)
    CounterSpec.ADAPTER.encodeWithTag(writer, 4, value.counter)
    Tracepoint.ADAPTER.encodeWithTag(writer, 3, value.tracepoint)
    RawEvent.ADAPTER.encodeWithTag(writer, 5, value.raw_event)
    writer.writeBytes(value.unknownFields)
  }

  override fun encodedSize(`value`: Timebase): Int = value.unknownFields.size +
      ProtoAdapter.UINT64.encodedSizeWithTag(2, value.frequency) +
      ProtoAdapter.UINT64.encodedSizeWithTag(1, value.period) +
      CounterSpec.ADAPTER.encodedSizeWithTag(4, value.counter) +
      Tracepoint.ADAPTER.encodedSizeWithTag(3, value.tracepoint) +
      RawEvent.ADAPTER.encodedSizeWithTag(5, value.raw_event) +
      TimestampClock.ADAPTER.encodedSizeWithTag(11, value.timestamp_clock) +
      ProtoAdapter.STRING.encodedSizeWithTag(10, value.name)
}
