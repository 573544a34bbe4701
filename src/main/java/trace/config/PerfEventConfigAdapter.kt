/*
 * Converts PerfEventConfig to and from protobuf bytes. decode gathers each tag into a local
 * variable, then builds one immutable config at the end and hands it the unread bytes from the
 * reader. The forward encode writes fields in the config's declaration order, and the reverse
 * encode writes the exact mirror of that order. encodedSize adds the same per-field sizes in tag
 * order. A field added to the message needs a matching case in decode, a line in each encode at
 * mirrored positions, and a term in encodedSize.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Reads and writes PerfEventConfig in protobuf wire format. decode, both encode overloads and
 * encodedSize must use the same tag for each field, or values will not survive a round trip.
 */
class PerfEventConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  getDefaultValue: PerfEventConfig?,
) : ProtoAdapter<PerfEventConfig>(fieldEncoding, type, null, syntax, getDefaultValue) {
  /**
   * Returns the config unchanged, so redaction removes nothing from it.
   */
  override fun redact(value: PerfEventConfig): PerfEventConfig = value
  @Throws(IOException::class)
  override fun decode(reader: ProtoReader): PerfEventConfig {
    // Singular fields start as null so an absent field stays absent, and repeated fields start
    // empty. If a singular tag appears more than once, the last value wins.
    var timebase: Timebase? = null
    var callstackSampling: CallstackSampling? = null
    var ringBufferReadPeriodMs: Int? = null
    var ringBufferPages: Int? = null
    var maxFootprintKb: Long? = null
    var shmemSizeKb: Int? = null
    var flushTimeoutMs: Int? = null
    var bufferSizeKb: Int? = null
    // These mutable lists collect repeated tags, one element per occurrence. They are passed
    // straight to the constructor, which stores them through immutableCopyOf.
    var extraNames: MutableList<String> = mutableListOf()
    var sampleStacks: Boolean? = null
    var bufferPages: Int? = null
    var enableDebug: Boolean? = null
    var targetIds: MutableList<Int> = mutableListOf()
    var targetNames: MutableList<String> = mutableListOf()
    var excludeIds: MutableList<Int> = mutableListOf()
    var excludeNames: MutableList<String> = mutableListOf()
    var samplingMode: Int? = null
    // This token marks where the message started. The endMessageAndGetUnknownFields call inside
    // the return must receive it, and only after the loop has consumed every tag.
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      // nextTag returns -1 once the enclosing message is exhausted.
      if (tag == -1) break
      // Tags not listed here go to readUnknownField and come back from
      // endMessageAndGetUnknownFields, so encode can write them out again.
      when (tag) {
        // Tag 14 has no case, so it falls to readUnknownField like any other unlisted number.
        1 -> sampleStacks = ProtoAdapter.BOOL.decode(reader)
        // UINT32 values are held in a signed Int, so values above Int.MAX_VALUE come back
        // negative. For example, 4294967295 decodes as -1.
        2 -> bufferPages = ProtoAdapter.UINT32.decode(reader)
        3 -> ringBufferPages = ProtoAdapter.UINT32.decode(reader)
        // Ids use INT32, not UINT32, so a negative id stays negative. Encoded, -1 costs 10 bytes
        // plus its one-byte key, while UINT32 -1 costs 5.
        4 -> targetIds.add(ProtoAdapter.INT32.decode(reader))
        5 -> targetNames.add(ProtoAdapter.STRING.decode(reader))
        6 -> excludeIds.add(ProtoAdapter.INT32.decode(reader))
        7 -> excludeNames.add(ProtoAdapter.STRING.decode(reader))
        8 -> ringBufferReadPeriodMs = ProtoAdapter.UINT32.decode(reader)
        9 -> flushTimeoutMs = ProtoAdapter.UINT32.decode(reader)
        10 -> bufferSizeKb = ProtoAdapter.UINT32.decode(reader)
        11 -> samplingMode = ProtoAdapter.UINT32.decode(reader)
        12 -> enableDebug = ProtoAdapter.BOOL.decode(reader)
        13 -> shmemSizeKb = ProtoAdapter.UINT32.decode(reader)
        15 -> timebase = Timebase.ADAPTER.decode(reader)
        16 -> callstackSampling = CallstackSampling.ADAPTER.decode(reader)
        // UINT64 values are held in a Long, so values above Long.MAX_VALUE read as negative.
        17 -> maxFootprintKb = ProtoAdapter.UINT64.decode(reader)
        // Tag 18 comes after tag 17 on the wire, but extraNames sits right after bufferSizeKb in
        // the constructor. The named arguments below make that position difference irrelevant.
        18 -> extraNames.add(ProtoAdapter.STRING.decode(reader))
        else -> reader.readUnknownField(tag)
      }
    }
    // Repeated values keep the order they had on the wire, and duplicates are kept.
    return PerfEventConfig(
      timebase = timebase,
      callstackSampling = callstackSampling,
      ringBufferReadPeriodMs = ringBufferReadPeriodMs,
      ringBufferPages = ringBufferPages,
      maxFootprintKb = maxFootprintKb,
      shmemSizeKb = shmemSizeKb,
      flushTimeoutMs = flushTimeoutMs,
      bufferSizeKb = bufferSizeKb,
      extraNames = extraNames,
      sampleStacks = sampleStacks,
      bufferPages = bufferPages,
      enableDebug = enableDebug,
      targetIds = targetIds,
      targetNames = targetNames,
      excludeIds = excludeIds,
      excludeNames = excludeNames,
      samplingMode = samplingMode,
      unknownFields = reader.endMessageAndGetUnknownFields(token)
    )
  }

  /**
   * Fields are written in declaration order, not tag order. decode accepts any order, so the value
   * still round-trips. A null singular field or an empty list writes no bytes.
   */
  override fun encode(writer: ProtoWriter, value: PerfEventConfig) {
    // Timebase is tag 15, so its key is 15 shifted left by 3 plus wire type 2, which is 122 and
    // fits in one byte. Tags 16 and above need a two-byte key, since 16 times 8 already reaches
    // 128.
    Timebase.ADAPTER.encodeWithTag(writer, 15, value.timebase)
    CallstackSampling.ADAPTER.encodeWithTag(writer, 16, value.callstackSampling)
    ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.ringBufferReadPeriodMs)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ringBufferPages)
    ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.maxFootprintKb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.shmemSizeKb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.flushTimeoutMs)
    ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.bufferSizeKb)
    // asRepeated writes each string as its own tag-18 entry. A list of three names yields three
    // key-length-value runs, matching decode's one add per occurrence.
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 18, value.extraNames)
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.sampleStacks)
    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.bufferPages)
    ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enableDebug)
    // INT32 asRepeated writes one tagged varint per id, which is the form decode's tag 4 case adds
    // one element at a time.
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.targetIds)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.targetNames)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 6, value.excludeIds)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.excludeNames)
    ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.samplingMode)
    // Unknown fields always go after every known field.
    writer.writeBytes(value.unknownFields)
  }

  // Writes back to front: unknown fields first, then the fields in reverse order.
  override fun encode(writer: ReverseProtoWriter, value: PerfEventConfig) {
    // Written first because the reverse writer prepends. This puts these bytes at the end,
    // matching the forward encode.
    writer.writeBytes(value.unknownFields)
    // samplingMode is the last known field in forward order, so it is prepended right after the
    // unknown bytes. Moving a line here without moving its twin in the forward encode makes the
    // two writers disagree on byte order.
    ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.samplingMode)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.excludeNames)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 6, value.excludeIds)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.targetNames)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.targetIds)
    ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enableDebug)
    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.bufferPages)
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.sampleStacks)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 18, value.extraNames)
    ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.bufferSizeKb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.flushTimeoutMs)
    ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.shmemSizeKb)
    ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.maxFootprintKb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ringBufferPages)
    ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.ringBufferReadPeriodMs)
    CallstackSampling.ADAPTER.encodeWithTag(writer, 16, value.callstackSampling)
    // Written last, so it ends up first, where the forward encode also puts it.
    Timebase.ADAPTER.encodeWithTag(writer, 15, value.timebase)
  }

  /**
   * Must equal the byte count that either encode produces. The order of the sum does not matter,
   * but every field written there must be counted here exactly once.
   */
  override fun encodedSize(value: PerfEventConfig): Int {
    // Starting from the raw unknown bytes matches both encodes, which copy those bytes out
    // unchanged.
    var size = value.unknownFields.size
    // Worked size: sampleStacks = true adds 2 bytes, a one-byte key of 8 (tag 1, varint type) plus
    // one byte for the value. A null adds 0.
    size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.sampleStacks)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.bufferPages)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ringBufferPages)
    size += ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.targetIds)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.targetNames)
    size += ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(6, value.excludeIds)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.excludeNames)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(8, value.ringBufferReadPeriodMs)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(9, value.flushTimeoutMs)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(10, value.bufferSizeKb)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(11, value.samplingMode)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.enableDebug)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(13, value.shmemSizeKb)
    size += Timebase.ADAPTER.encodedSizeWithTag(15, value.timebase)
    size += CallstackSampling.ADAPTER.encodedSizeWithTag(16, value.callstackSampling)
    // Tag 17 costs a two-byte key. A maxFootprintKb of 1024 then takes two more varint bytes, four
    // in all.
    size += ProtoAdapter.UINT64.encodedSizeWithTag(17, value.maxFootprintKb)
    // Each string element adds its own key, length prefix and UTF-8 bytes. Two names of 3 ASCII
    // letters add 2 × (2 + 1 + 3) = 12 bytes.
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(18, value.extraNames)
    return size
  }
}
