/*
 * Serialises ProcessStatsConfig2 with Wire. decode maps tags 2, 3 and 7 to booleans and tags 4, 6
 * and 8 to uint32 values. Any other tag, tags 1 and 5 included, is copied into unknownFields and
 * survives a decode and encode round trip. The two encode overloads write the same bytes, one
 * forward and one from the end, and encodedSize sums the same tags, so all four methods must
 * change together.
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
 * identity must be null or a ProcessStatsConfig2 or the cast throws; ProcessStatsConfig2.ADAPTER
 * passes null. redact returns the value untouched.
 */
class ProcessStatsConfigAdapter(fieldEncoding: FieldEncoding, type: KClass<*>?, syntax: Syntax, identity: Any?) : ProtoAdapter<ProcessStatsConfig2>(fieldEncoding, type, null, syntax, identity as ProcessStatsConfig2?) {
  override fun redact(value: ProcessStatsConfig2): ProcessStatsConfig2 = value
  override fun decode(protoReader: ProtoReader): ProcessStatsConfig2 {
    protoReader.run {
      var scanAllProcessesOnStart: Boolean? = null
      var recordThreadNames: Boolean? = null
      var procStatsPollMs: Int? = null
      var procStatsCacheTtlMs: Int? = null
      var recordThreadTimeInState: Boolean? = null
      var threadTimeInStateCacheSize: Int? = null
      val unknownFields = run {
        val token = protoReader.beginMessage()
        while (true) {
          when (val tag = nextTag()) {
            -1 -> break
            // A tag seen twice keeps its last value.
            2 -> scanAllProcessesOnStart = ProtoAdapter.BOOL.decode(this)
            3 -> recordThreadNames = ProtoAdapter.BOOL.decode(this)
            // A uint32 above Int.MAX_VALUE decodes negative; for example 3000000000 becomes
            // -1294967296.
            4 -> procStatsPollMs = ProtoAdapter.UINT32.decode(this)
            6 -> procStatsCacheTtlMs = ProtoAdapter.UINT32.decode(this)
            7 -> recordThreadTimeInState = ProtoAdapter.BOOL.decode(this)
            8 -> threadTimeInStateCacheSize = ProtoAdapter.UINT32.decode(this)
            else -> readUnknownField(tag)
          }
        }
        // Returns the bytes of every tag that went through readUnknownField, in the order they
        // were read.
        protoReader.endMessageAndGetUnknownFields(token)
      }
      // Absent fields stay null, so a missing proc_stats_poll_ms can be told apart from an
      // explicit 0.
      return ProcessStatsConfig2(scanAllProcessesOnStart, recordThreadNames, procStatsPollMs, procStatsCacheTtlMs, recordThreadTimeInState, threadTimeInStateCacheSize, unknownFields)
    }
  }

  // Written back to front: unknown fields first, then fields in descending tag order.
  override fun encode(protoWriter: ReverseProtoWriter, value: ProcessStatsConfig2) {
    protoWriter.run {
      writeBytes(value.unknownFields)
      // Tag 8 is written before the lower tags so that it ends up last among the known fields.
      // Tags 1 and 5 come only from unknownFields and so land after it.
      ProtoAdapter.UINT32.encodeWithTag(this, 8, value.threadTimeInStateCacheSize)
      ProtoAdapter.BOOL.encodeWithTag(this, 7, value.recordThreadTimeInState)
      ProtoAdapter.UINT32.encodeWithTag(this, 6, value.procStatsCacheTtlMs)
      ProtoAdapter.UINT32.encodeWithTag(this, 4, value.procStatsPollMs)
      ProtoAdapter.BOOL.encodeWithTag(this, 3, value.recordThreadNames)
      ProtoAdapter.BOOL.encodeWithTag(this, 2, value.scanAllProcessesOnStart)
    }
  }

  override fun encode(protoWriter: ProtoWriter, value: ProcessStatsConfig2) {
    protoWriter.run {
      ProtoAdapter.BOOL.encodeWithTag(this, 2, value.scanAllProcessesOnStart)
      ProtoAdapter.BOOL.encodeWithTag(this, 3, value.recordThreadNames)
      ProtoAdapter.UINT32.encodeWithTag(this, 4, value.procStatsPollMs)
      ProtoAdapter.UINT32.encodeWithTag(this, 6, value.procStatsCacheTtlMs)
      ProtoAdapter.BOOL.encodeWithTag(this, 7, value.recordThreadTimeInState)
      ProtoAdapter.UINT32.encodeWithTag(this, 8, value.threadTimeInStateCacheSize)
      // Unknown fields go last, so a round-tripped tag 1 or 5 moves behind tag 8 rather than
      // keeping its original position.
      writeBytes(value.unknownFields)
    }
  }

  override fun encodedSize(value: ProcessStatsConfig2): Int {
    value.run {
      // Null fields add 0 bytes. A set BOOL with its tag costs 2 bytes here, one for the tag key
      // and one for the value.
      var size = value.unknownFields.size
      size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.scanAllProcessesOnStart)
      size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.recordThreadNames)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.procStatsPollMs)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.procStatsCacheTtlMs)
      size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.recordThreadTimeInState)
      size += ProtoAdapter.UINT32.encodedSizeWithTag(8, value.threadTimeInStateCacheSize)
      return size
    }
  }
}
