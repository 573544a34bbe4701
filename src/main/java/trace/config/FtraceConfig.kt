/*
 * Holds an immutable ftrace config message whose equality, hash and text form are all built from
 * the same fields. Its wire form is handled by FtraceConfigAdapter through the shared ADAPTER.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/** The ftrace config: event, category and app lists (tags 1-3), buffer and drain (10, 11), compact_sched (12), flags (13, 14). */
class FtraceConfig(
  ftraceEvents: List<String> = emptyList(),
  atraceCategories: List<String> = emptyList(),
  atraceApps: List<String> = emptyList(),
  @JvmField val bufferSizeKb: Int? = null,
  @JvmField val drainPeriodMs: Int? = null,
  @JvmField val compactSched: CompactSchedConfig? = null,
  @JvmField val symbolizeKsyms: Boolean? = null,
  @JvmField val initializeTicks: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<FtraceConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * immutableCopyOf copies the caller's list, so changing that list after construction does not
   * change this message.
   */
  @JvmField val ftraceEvents: List<String> = immutableCopyOf("ftraceEvents", ftraceEvents)
  @JvmField val atraceCategories: List<String> = immutableCopyOf("atraceCategories", atraceCategories)
  @JvmField val atraceApps: List<String> = immutableCopyOf("atraceApps", atraceApps)

  /**
   * A getter, so a new list is built on every call; it includes unknownFields, so two messages
   * with equal known fields but different unknown bytes are not equal.
   */
  private val fields get() = listOf(unknownFields, ftraceEvents, atraceCategories, atraceApps, bufferSizeKb, drainPeriodMs,
    compactSched, symbolizeKsyms, initializeTicks)
  /**
   * newBuilder always throws, so a changed message has to be built through the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is FtraceConfig && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("FtraceConfig", "ftrace_events" to ftraceEvents,
    "atrace_categories" to atraceCategories, "atrace_apps" to atraceApps, "buffer_size_kb" to bufferSizeKb,
    "drain_period_ms" to drainPeriodMs, "compact_sched" to compactSched, "symbolize_ksyms" to symbolizeKsyms,
    "initialize_ticks" to initializeTicks)

  companion object {
    // JvmField exposes ADAPTER to Java callers as a static field.
    @JvmField
    val ADAPTER: ProtoAdapter<FtraceConfig> =
      FtraceConfigAdapter(FieldEncoding.LENGTH_DELIMITED, FtraceConfig::class, Syntax.PROTO_2, null)
  }
}
