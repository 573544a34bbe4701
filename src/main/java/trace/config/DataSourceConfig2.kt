/*
 * A Wire message with four repeated fields and many optional ones, all held in public fields and
 * serialized by DataSourceConfigAdapter. Equality, hashing and the text form are all driven by one
 * list of name-value pairs. A field added to the constructor must therefore also be added to that
 * list, or all three will ignore it. No builder exists, so a changed config is always a new
 * instance.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/**
 * The trace config: its buffers (tag 1) and data sources (2), with the session settings DataSourceConfigAdapter
 * reads. Field names are those of the adapter.
 */
class DataSourceConfig2(
  buffers: List<BufferConfig> = emptyList(),
  data_sources: List<DataSourceConfig> = emptyList(),
  @JvmField val builtin_data_source: BuiltinDataSource? = null,
  @JvmField val session_id: Int? = null,
  @JvmField val enable_incremental_state: Boolean? = null,
  @JvmField val process_stats_config: ProcessStatsConfig? = null,
  process_stats_configs: List<ProcessStatsEntry> = emptyList(),
  @JvmField val statsd_metadata: StatsdMetadata? = null,
  @JvmField val statsd_enabled: Boolean? = null,
  @JvmField val tag: String? = null,
  @JvmField val cache_size_kb: Int? = null,
  @JvmField val timeout_ms: Long? = null,
  @JvmField val guardrail_overrides: GuardrailOverrides? = null,
  @JvmField val lockdown_mode: Boolean? = null,
  @JvmField val limit_bytes: Int? = null,
  @JvmField val limit_count: Int? = null,
  @JvmField val flush_period_ms: Int? = null,
  @JvmField val producer_enabled: Boolean? = null,
  @JvmField val max_retained_bytes: Int? = null,
  @JvmField val trace_filter_rule: ProducerFilter? = null,
  producer_names: List<String> = emptyList(),
  @JvmField val scan_interval_filter: IntervalConfig? = null,
  @JvmField val force_enable: Boolean? = null,
  @JvmField val producer_name_regex: String? = null,
  @JvmField val compression_type: CompressionType? = null,
  @JvmField val statsd_logging: StatsdLogging? = null,
  @JvmField val min_timestamp_ms: Long? = null,
  @JvmField val max_timestamp_ms: Long? = null,
  @JvmField val trace_filter: TraceFilter? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<DataSourceConfig2, Nothing>(ADAPTER, unknownFields) {
  // immutableCopyOf stores an unmodifiable copy, so later changes to the list passed in do not
  // change the message.
  @JvmField val buffers: List<BufferConfig> = immutableCopyOf("buffers", buffers)
  @JvmField val data_sources: List<DataSourceConfig> = immutableCopyOf("data_sources", data_sources)
  @JvmField val process_stats_configs: List<ProcessStatsEntry> = immutableCopyOf("process_stats_configs", process_stats_configs)
  @JvmField val producer_names: List<String> = immutableCopyOf("producer_names", producer_names)

  // A getter, so the list is rebuilt on every equals, hashCode and toString call. The pair order
  // matches on both sides of a comparison because both sides come from this same getter.
  private val named
    get() = listOf("buffers" to buffers, "data_sources" to data_sources, "builtin_data_source" to builtin_data_source,
      "session_id" to session_id, "enable_incremental_state" to enable_incremental_state,
      "process_stats_config" to process_stats_config, "process_stats_configs" to process_stats_configs,
      "statsd_metadata" to statsd_metadata, "statsd_enabled" to statsd_enabled, "tag" to tag,
      "cache_size_kb" to cache_size_kb, "timeout_ms" to timeout_ms, "guardrail_overrides" to guardrail_overrides,
      "lockdown_mode" to lockdown_mode, "limit_bytes" to limit_bytes, "limit_count" to limit_count,
      "flush_period_ms" to flush_period_ms, "producer_enabled" to producer_enabled,
      "max_retained_bytes" to max_retained_bytes, "trace_filter_rule" to trace_filter_rule,
      "producer_names" to producer_names, "scan_interval_filter" to scan_interval_filter, "force_enable" to force_enable,
      "producer_name_regex" to producer_name_regex, "compression_type" to compression_type,
      "statsd_logging" to statsd_logging, "min_timestamp_ms" to min_timestamp_ms, "max_timestamp_ms" to max_timestamp_ms,
      "trace_filter" to trace_filter)

  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  // Lists are compared element by element, so two configs with the same buffers in a different
  // order are not equal.
  override fun equals(other: Any?): Boolean =
    other is DataSourceConfig2 && unknownFields == other.unknownFields && named == other.named
  // Folds the unknown bytes into the hash with a factor of 37, which keeps the hash consistent
  // with equals, since equals also compares those bytes.
  override fun hashCode(): Int = unknownFields.hashCode() * 37 + named.hashCode()
  // The text form is labelled TraceConfig rather than with the class name, and it lists every
  // named field.
  override fun toString(): String = describe("TraceConfig", *named.toTypedArray())

  companion object {
    // A single shared adapter that Message uses for encoding; LENGTH_DELIMITED marks this type as
    // a nested message on the wire.
    @JvmField
    val ADAPTER: ProtoAdapter<DataSourceConfig2> =
      DataSourceConfigAdapter(FieldEncoding.LENGTH_DELIMITED, DataSourceConfig2::class, Syntax.PROTO_2, null)
  }
}
