/*
 * Pairs two optional nanosecond timestamps with an optional ProcessDescriptor in a Wire message
 * whose ADAPTER is a TimestampRangeAdapter. The nested descriptor takes part in equality and
 * hashing through its own equals. Two configs therefore match only if their descriptors' pids,
 * names and unknown bytes match too.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** A timestamp range of one process: start (tag 1), end (2) and the process (3). */
class ProcessStatsConfig(
  @JvmField val startTimestampNs: Long? = null,
  @JvmField val endTimestampNs: Long? = null,
  @JvmField val process: ProcessDescriptor? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessStatsConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * The timestamps are plain Longs, and nothing here checks that the start precedes the end.
   */
  private val fields get() = listOf(unknownFields, startTimestampNs, endTimestampNs, process)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ProcessStatsConfig && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("ProcessStatsConfig", "start_timestamp_ns" to startTimestampNs,
    "end_timestamp_ns" to endTimestampNs, "process" to process)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessStatsConfig> =
      TimestampRangeAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessStatsConfig::class, Syntax.PROTO_2, null)
  }
}
