/*
 * Immutable proto2 message holding process-stats settings: three optional booleans, three optional
 * uint32 values and the raw bytes of unrecognised fields. Each known field is null when not set.
 * Equality, hashing and toString all cover the same six fields and unknownFields. ADAPTER, a
 * ProcessStatsConfigAdapter, is what the Message base class uses to serialise instances.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class ProcessStatsConfig2(val scanAllProcessesOnStart: Boolean?, val recordThreadNames: Boolean?, val procStatsPollMs: Int?, val procStatsCacheTtlMs: Int?, val recordThreadTimeInState: Boolean?, val threadTimeInStateCacheSize: Int?, unknownFields: ByteString) : Message<ProcessStatsConfig2, Nothing>(ADAPTER, unknownFields) {
  /**
   * There is no builder. Instances come only from the constructor or ADAPTER.decode, and
   * newBuilder always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = when {
    other === this -> true
    other !is ProcessStatsConfig2 -> false
    // Unknown fields take part, so two configs with identical known values but different
    // unrecognised bytes are unequal.
    unknownFields != other.unknownFields -> false
    scanAllProcessesOnStart != other.scanAllProcessesOnStart -> false
    recordThreadNames != other.recordThreadNames -> false
    procStatsPollMs != other.procStatsPollMs -> false
    procStatsCacheTtlMs != other.procStatsCacheTtlMs -> false
    recordThreadTimeInState != other.recordThreadTimeInState -> false
    threadTimeInStateCacheSize != other.threadTimeInStateCacheSize -> false
    else -> true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // Zero means not yet computed, and the result is cached in the base class; a hash that really
    // comes out as 0 is recomputed on every call. Each step multiplies by 37 before adding, so a
    // null field still shifts the result and the order of fields matters.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (scanAllProcessesOnStart?.hashCode() ?: 0)
      result = result * 37 + (recordThreadNames?.hashCode() ?: 0)
      result = result * 37 + (procStatsPollMs?.hashCode() ?: 0)
      result = result * 37 + (procStatsCacheTtlMs?.hashCode() ?: 0)
      result = result * 37 + (recordThreadTimeInState?.hashCode() ?: 0)
      result = result * 37 + (threadTimeInStateCacheSize?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
      // Only non-null fields are listed, under their proto names; with nothing set only the prefix
      // and the closing brace remain.
      val result = mutableListOf<String>()
      if (scanAllProcessesOnStart != null) {
          result += "scan_all_processes_on_start=$scanAllProcessesOnStart"
      }
      if (recordThreadNames != null) {
          result += "record_thread_names=$recordThreadNames"
      }
      if (procStatsPollMs != null) {
          result += "proc_stats_poll_ms=$procStatsPollMs"
      }
      if (procStatsCacheTtlMs != null) {
          result += "proc_stats_cache_ttl_ms=$procStatsCacheTtlMs"
      }
      if (recordThreadTimeInState != null) {
          result += "record_thread_time_in_state=$recordThreadTimeInState"
      }
      if (threadTimeInStateCacheSize != null) {
          result += "thread_time_in_state_cache_size=$threadTimeInStateCacheSize"
      }
      return result.joinToString(", ", "ProcessStatsConfig{", "}")
  }

  companion object {
    private const val serialVersionUID: Long = 0

    @JvmField
    val ADAPTER: ProtoAdapter<ProcessStatsConfig2> = ProcessStatsConfigAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessStatsConfig2::class, Syntax.PROTO_2, null)
  }
}
