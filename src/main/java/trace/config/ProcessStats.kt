/*
 * Holds a stats config with four optional integers and three repeated lists as a Wire message
 * coded by ProcessStatsAdapter. The list constructor arguments are stored through immutableCopyOf.
 * Equality, hashing and toString read those stored list fields, not the arguments.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/** The system stats config: periods (tags 1, 3, 5, 7) and the repeated counters to read (2, 4, 6). */
class ProcessStats(
  @JvmField val statsVersion: Int? = null,
  samples: List<ProcessStatsSample> = emptyList(),
  @JvmField val samplePeriodMs: Int? = null,
  vmStats: List<VmStatField> = emptyList(),
  @JvmField val maxProcesses: Int? = null,
  events: List<ProcessStatsEvent> = emptyList(),
  @JvmField val sampleCount: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessStats, Nothing>(ADAPTER, unknownFields) {
  @JvmField val samples: List<ProcessStatsSample> = immutableCopyOf("samples", samples)
  @JvmField val vmStats: List<VmStatField> = immutableCopyOf("vmStats", vmStats)
  @JvmField val events: List<ProcessStatsEvent> = immutableCopyOf("events", events)

  /**
   * Lists compare element by element in order. The same counters listed in a different order, or
   * with a duplicate, make two configs unequal.
   */
  private val fields get() = listOf(unknownFields, statsVersion, samples, samplePeriodMs, vmStats, maxProcesses, events, sampleCount)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ProcessStats && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  /**
   * Labels use snake_case wire names rather than the Kotlin property names.
   */
  override fun toString(): String = describe("ProcessStats", "stats_version" to statsVersion, "samples" to samples,
    "sample_period_ms" to samplePeriodMs, "vm_stats" to vmStats, "max_processes" to maxProcesses, "events" to events,
    "sample_count" to sampleCount)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessStats> =
      ProcessStatsAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessStats::class, Syntax.PROTO_2, null)
  }
}
