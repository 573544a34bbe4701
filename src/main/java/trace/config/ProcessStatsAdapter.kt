/*
 * Reads and writes ProcessStats messages with Wire. decode stores four uint32 scalars from tags 1,
 * 3, 5 and 7. It appends to three lists from tags 2, 4 and 6, whose decoding can reject unknown
 * enum constants. The result and any unread bytes go to the ProcessStats constructor. The
 * ProtoWriter and ReverseProtoWriter overloads build the same bytes from opposite ends, and
 * encodedSize must total exactly what they write, so a field change has to be mirrored in decode,
 * both encode methods and encodedSize.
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
 * identity must be null or a ProcessStats or the cast throws; redact returns the same instance, so
 * nothing is cleared.
 */
class ProcessStatsAdapter(fieldEncoding: FieldEncoding, type: KClass<*>?, syntax: Syntax, identity: Any?) : ProtoAdapter<ProcessStats>(fieldEncoding, type, null, syntax, identity as ProcessStats?) {
  override fun redact(value: ProcessStats): ProcessStats = value
  override fun decode(protoReader: ProtoReader): ProcessStats {
    protoReader.run {
      var statsVersion: Int? = null
      // The lists start empty, not null, so a message without tags 2, 4 or 6 yields empty lists
      // rather than nulls.
      var samples = mutableListOf<ProcessStatsSample>()
      var samplePeriodMs: Int? = null
      var vmStats = mutableListOf<trace.config.VmStatField>()
      var maxProcesses: Int? = null
      var events = mutableListOf<trace.config.ProcessStatsEvent>()
      var sampleCount: Int? = null
      val unknownFields = run {
        val token = protoReader.beginMessage()
        while (true) {
          when (val tag = nextTag()) {
            -1 -> break
            // UINT32 values land in a signed Int, so a wire value of 4294967295 decodes as -1. A
            // scalar tag seen twice keeps its last value.
            1 -> statsVersion = ProtoAdapter.UINT32.decode(this)
            // Enum values this build does not know are kept as unknown fields.
            2 -> try {
              // tryDecode appends into samples, so repeated occurrences of tag 2 accumulate in the
              // order they appear on the wire.
              ProcessStatsSample.ADAPTER.tryDecode(this, samples)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // The rejected number is kept as a varint unknown field under the same tag, and it
              // is written back after all known fields on encode.
              addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            3 -> samplePeriodMs = ProtoAdapter.UINT32.decode(this)
            4 -> try {
              trace.config.VmStatField.ADAPTER.tryDecode(this, vmStats)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            5 -> maxProcesses = ProtoAdapter.UINT32.decode(this)
            6 -> try {
              trace.config.ProcessStatsEvent.ADAPTER.tryDecode(this, events)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            7 -> sampleCount = ProtoAdapter.UINT32.decode(this)
            else -> readUnknownField(tag)
          }
        }
        // Must be given the token from beginMessage; it returns the bytes collected by
        // readUnknownField and addUnknownField.
        protoReader.endMessageAndGetUnknownFields(token)
      }
      return ProcessStats(statsVersion, samples, samplePeriodMs, vmStats, maxProcesses, events, sampleCount, unknownFields)
    }
  }

  // Written back to front: unknown fields first, then fields in descending tag order.
  override fun encode(protoWriter: ReverseProtoWriter, value: ProcessStats) {
    protoWriter.run {
      writeBytes(value.unknownFields)
      ProtoAdapter.UINT32.encodeWithTag(this, 7, value.sampleCount)
      // asRepeated writes each list element under its own tag 6, and an empty list writes nothing.
      trace.config.ProcessStatsEvent.ADAPTER.asRepeated().encodeWithTag(this, 6, value.events)
      ProtoAdapter.UINT32.encodeWithTag(this, 5, value.maxProcesses)
      trace.config.VmStatField.ADAPTER.asRepeated().encodeWithTag(this, 4, value.vmStats)
      ProtoAdapter.UINT32.encodeWithTag(this, 3, value.samplePeriodMs)
      ProcessStatsSample.ADAPTER.asRepeated().encodeWithTag(this, 2, value.samples)
      ProtoAdapter.UINT32.encodeWithTag(this, 1, value.statsVersion)
    }
  }

  override fun encode(protoWriter: ProtoWriter, value: ProcessStats) {
    protoWriter.run {
      ProtoAdapter.UINT32.encodeWithTag(this, 1, value.statsVersion)
      // Tags go out in ascending order with unknown fields last, which is the same byte sequence
      // the reverse overload builds.
      ProcessStatsSample.ADAPTER.asRepeated().encodeWithTag(this, 2, value.samples)
      ProtoAdapter.UINT32.encodeWithTag(this, 3, value.samplePeriodMs)
      trace.config.VmStatField.ADAPTER.asRepeated().encodeWithTag(this, 4, value.vmStats)
      ProtoAdapter.UINT32.encodeWithTag(this, 5, value.maxProcesses)
      trace.config.ProcessStatsEvent.ADAPTER.asRepeated().encodeWithTag(this, 6, value.events)
      ProtoAdapter.UINT32.encodeWithTag(this, 7, value.sampleCount)
      writeBytes(value.unknownFields)
    }
  }

  override fun encodedSize(value: ProcessStats): Int {
    value.run {
      // Null scalars and empty lists add 0, so a ProcessStats with nothing set measures only its
      // unknown fields.
      var size = value.unknownFields.size
      size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.statsVersion)
      size += ProcessStatsSample.ADAPTER.asRepeated().encodedSizeWithTag(2, value.samples)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.samplePeriodMs)
      size += trace.config.VmStatField.ADAPTER.asRepeated().encodedSizeWithTag(4, value.vmStats)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.maxProcesses)
      size += trace.config.ProcessStatsEvent.ADAPTER.asRepeated().encodedSizeWithTag(6, value.events)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(7, value.sampleCount)
      return size
    }
  }
}
