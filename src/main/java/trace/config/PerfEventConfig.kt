/*
 * Holds the perf event settings as an immutable Wire message, whose wire form
 * PerfEventConfigAdapter handles through the companion's ADAPTER. Singular settings are nullable,
 * so an absent field stays distinct from a zero one. List settings are stored through
 * immutableCopyOf under the same names. Equality, hashing and toString all read the private fields
 * list, and toString labels values with snake_case wire names.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/** The perf event config, as PerfEventConfigAdapter reads and writes it (tags 1-13 and 15-18). */
class PerfEventConfig(
  @JvmField val timebase: Timebase? = null,
  @JvmField val callstackSampling: CallstackSampling? = null,
  @JvmField val ringBufferReadPeriodMs: Int? = null,
  @JvmField val ringBufferPages: Int? = null,
  @JvmField val maxFootprintKb: Long? = null,
  @JvmField val shmemSizeKb: Int? = null,
  @JvmField val flushTimeoutMs: Int? = null,
  @JvmField val bufferSizeKb: Int? = null,
  extraNames: List<String> = emptyList(),
  @JvmField val sampleStacks: Boolean? = null,
  @JvmField val bufferPages: Int? = null,
  @JvmField val enableDebug: Boolean? = null,
  targetIds: List<Int> = emptyList(),
  targetNames: List<String> = emptyList(),
  excludeIds: List<Int> = emptyList(),
  excludeNames: List<String> = emptyList(),
  @JvmField val samplingMode: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<PerfEventConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * The constructor's list parameters are plain arguments, not properties, so these fields are
   * what the rest of the code sees. The name string passed to immutableCopyOf matches each field.
   */
  @JvmField val extraNames: List<String> = immutableCopyOf("extraNames", extraNames)
  @JvmField val targetIds: List<Int> = immutableCopyOf("targetIds", targetIds)
  @JvmField val targetNames: List<String> = immutableCopyOf("targetNames", targetNames)
  @JvmField val excludeIds: List<Int> = immutableCopyOf("excludeIds", excludeIds)
  @JvmField val excludeNames: List<String> = immutableCopyOf("excludeNames", excludeNames)

  /**
   * Every stored value must appear here, or two configs that differ only in that value would
   * compare equal and share a hash. unknownFields is included, so unread tags also affect
   * equality.
   */
  private val fields get() = listOf(unknownFields, timebase, callstackSampling, ringBufferReadPeriodMs, ringBufferPages,
    maxFootprintKb, shmemSizeKb, flushTimeoutMs, bufferSizeKb, extraNames, sampleStacks, bufferPages, enableDebug,
    targetIds, targetNames, excludeIds, excludeNames, samplingMode)
  /**
   * The Nothing builder type means no builder exists, so calling this always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is PerfEventConfig && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("PerfEventConfig", "timebase" to timebase,
    "callstack_sampling" to callstackSampling, "ring_buffer_read_period_ms" to ringBufferReadPeriodMs,
    "ring_buffer_pages" to ringBufferPages, "max_footprint_kb" to maxFootprintKb, "shmem_size_kb" to shmemSizeKb,
    "flush_timeout_ms" to flushTimeoutMs, "buffer_size_kb" to bufferSizeKb, "extra_names" to extraNames,
    "sample_stacks" to sampleStacks, "buffer_pages" to bufferPages, "enable_debug" to enableDebug,
    "target_ids" to targetIds, "target_names" to targetNames, "exclude_ids" to excludeIds,
    "exclude_names" to excludeNames, "sampling_mode" to samplingMode)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PerfEventConfig> =
      PerfEventConfigAdapter(FieldEncoding.LENGTH_DELIMITED, PerfEventConfig::class, Syntax.PROTO_2, null)
  }
}
