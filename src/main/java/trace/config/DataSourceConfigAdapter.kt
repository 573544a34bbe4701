/*
 * Converts DataSourceConfig2 messages to and from protobuf wire bytes through Wire's ProtoAdapter
 * hooks, handing nested types to their own ADAPTERs, such as BuiltinDataSource.ADAPTER for tag 20.
 * decode walks the tags one at a time, gathering singular values into nullable locals and repeated
 * values into lists. It then builds the message together with the unknown bytes captured between
 * beginMessage and endMessageAndGetUnknownFields. The two encode overloads write the same fields:
 * ProtoWriter in a fixed forward order and ReverseProtoWriter in the exact reverse of it, so both
 * produce the same bytes. encodedSize must count that same set of fields.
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
 * The identity argument is cast to DataSourceConfig2?, so passing a non-null value of another type
 * fails with ClassCastException when the adapter is built.
 */
class DataSourceConfigAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>,
    syntax: Syntax,
    identity: Any?,
) : ProtoAdapter<DataSourceConfig2>(fieldEncoding, type, null, syntax, identity as DataSourceConfig2?) {
    /**
     * Returns the message unchanged; no field is stripped when redacting.
     */
    override fun redact(value: DataSourceConfig2): DataSourceConfig2 = value
    /**
     * The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
     * loop. That pairing is how every skipped field is collected into the result.
     */
    override fun decode(reader: ProtoReader): DataSourceConfig2 {
        // Repeated fields gather every occurrence in the order read. When a tag never appears, its
        // list stays empty rather than null.
        val buffers = mutableListOf<BufferConfig>()
        val dataSources = mutableListOf<DataSourceConfig>()
        val processStatsConfigs = mutableListOf<ProcessStatsEntry>()
        val producerNames = mutableListOf<String>()
        val token = reader.beginMessage()
        // Singular fields start as null and are overwritten by each occurrence. When a tag
        // repeats, the last value wins, and this holds for nested messages too.
        var builtinDataSource: BuiltinDataSource? = null
        var sessionId: Int? = null
        var enableIncrementalState: Boolean? = null
        var processStatsConfig: ProcessStatsConfig? = null
        var statsdMetadata: StatsdMetadata? = null
        var statsdEnabled: Boolean? = null
        var cacheSizeKb: Int? = null
        var tagName: String? = null
        var timeoutMs: Long? = null
        var guardrailOverrides: GuardrailOverrides? = null
        var lockdownMode: Boolean? = null
        var limitBytes: Int? = null
        var limitCount: Int? = null
        var flushPeriodMs: Int? = null
        var producerEnabled: Boolean? = null
        var maxRetainedBytes: Int? = null
        var traceFilterRule: ProducerFilter? = null
        var scanIntervalFilter: IntervalConfig? = null
        var forceEnable: Boolean? = null
        var producerNameRegex: String? = null
        var compressionType: CompressionType? = null
        var statsdLogging: StatsdLogging? = null
        var minTimestampMs: Long? = null
        var maxTimestampMs: Long? = null
        var traceFilter: TraceFilter? = null
        while (true) {
            // nextTag returns -1 at the end of this message. Tags without a branch, such as 15, 25
            // and 26, go to readUnknownField and are kept as unknown fields.
            when (val tag = reader.nextTag()) {
                -1 -> break
                1 -> buffers += BufferConfig.ADAPTER.decode(reader)
                2 -> dataSources += DataSourceConfig.ADAPTER.decode(reader)
                // UINT32 values are decoded into Int, so a stored value above Int.MAX_VALUE reads
                // as negative. The same holds for every other UINT32 field here.
                3 -> sessionId = ProtoAdapter.UINT32.decode(reader)
                4 -> enableIncrementalState = ProtoAdapter.BOOL.decode(reader)
                // If the nested adapter throws EnumConstantNotFoundException for a number it does
                // not know, processStatsConfig stays null. The raw number is saved as a VARINT
                // unknown field under tag 5, so it is written back on re-encoding.
                5 -> try {
                    processStatsConfig = ProcessStatsConfig.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                6 -> processStatsConfigs += ProcessStatsEntry.ADAPTER.decode(reader)
                7 -> statsdMetadata = StatsdMetadata.ADAPTER.decode(reader)
                8 -> statsdEnabled = ProtoAdapter.BOOL.decode(reader)
                9 -> cacheSizeKb = ProtoAdapter.UINT32.decode(reader)
                // UINT64 is decoded into Long, so values above Long.MAX_VALUE read as negative.
                10 -> timeoutMs = ProtoAdapter.UINT64.decode(reader)
                11 -> guardrailOverrides = GuardrailOverrides.ADAPTER.decode(reader)
                12 -> lockdownMode = ProtoAdapter.BOOL.decode(reader)
                13 -> limitBytes = ProtoAdapter.UINT32.decode(reader)
                14 -> limitCount = ProtoAdapter.UINT32.decode(reader)
                16 -> producerEnabled = ProtoAdapter.BOOL.decode(reader)
                17 -> traceFilterRule = ProducerFilter.ADAPTER.decode(reader)
                18 -> producerNames += ProtoAdapter.STRING.decode(reader)
                19 -> forceEnable = ProtoAdapter.BOOL.decode(reader)
                20 -> builtinDataSource = BuiltinDataSource.ADAPTER.decode(reader)
                21 -> scanIntervalFilter = IntervalConfig.ADAPTER.decode(reader)
                22 -> producerNameRegex = ProtoAdapter.STRING.decode(reader)
                23 -> flushPeriodMs = ProtoAdapter.UINT32.decode(reader)
                // Same fallback as tag 5: an unrecognized number is kept as an unknown VARINT
                // under tag 24, and compressionType stays null.
                24 -> try {
                    compressionType = CompressionType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                // The timestamps at tags 27 and 28 use signed INT64, so negative values can be
                // represented, unlike the unsigned timeout at tag 10.
                27 -> minTimestampMs = ProtoAdapter.INT64.decode(reader)
                28 -> maxTimestampMs = ProtoAdapter.INT64.decode(reader)
                // Tag 29 is read into tagName and later passed to the message as its tag field.
                29 -> tagName = ProtoAdapter.STRING.decode(reader)
                // Tag 30 is signed INT32, unlike the UINT32 size fields. A negative value is
                // written as a ten-byte varint.
                30 -> maxRetainedBytes = ProtoAdapter.INT32.decode(reader)
                // Same fallback as tag 5: an unrecognized number is kept as an unknown VARINT
                // under tag 31, and statsdLogging stays null.
                31 -> try {
                    statsdLogging = StatsdLogging.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                32 -> traceFilter = TraceFilter.ADAPTER.decode(reader)
                else -> reader.readUnknownField(tag)
            }
        }
        // The message is built only after the loop ends, because endMessageAndGetUnknownFields
        // closes the message opened by beginMessage. It returns the bytes of every field sent to
        // readUnknownField or addUnknownField.
        return DataSourceConfig2(
            buffers = buffers,
            data_sources = dataSources,
            builtin_data_source = builtinDataSource,
            session_id = sessionId,
            enable_incremental_state = enableIncrementalState,
            process_stats_config = processStatsConfig,
            process_stats_configs = processStatsConfigs,
            statsd_metadata = statsdMetadata,
            statsd_enabled = statsdEnabled,
            tag = tagName,
            cache_size_kb = cacheSizeKb,
            timeout_ms = timeoutMs,
            guardrail_overrides = guardrailOverrides,
            lockdown_mode = lockdownMode,
            limit_bytes = limitBytes,
            limit_count = limitCount,
            flush_period_ms = flushPeriodMs,
            producer_enabled = producerEnabled,
            max_retained_bytes = maxRetainedBytes,
            trace_filter_rule = traceFilterRule,
            producer_names = producerNames,
            scan_interval_filter = scanIntervalFilter,
            force_enable = forceEnable,
            producer_name_regex = producerNameRegex,
            compression_type = compressionType,
            statsd_logging = statsdLogging,
            min_timestamp_ms = minTimestampMs,
            max_timestamp_ms = maxTimestampMs,
            trace_filter = traceFilter,
            unknownFields = reader.endMessageAndGetUnknownFields(token),
        )
    }

    /**
     * ReverseProtoWriter fills its output from the end backwards, so fields are written here in
     * the exact reverse of the ProtoWriter overload below. The two overloads yield the same bytes
     * only while they are changed together.
     */
    override fun encode(writer: ReverseProtoWriter, value: DataSourceConfig2) {
        // Written first so that, once reversed, the unknown bytes sit after every known field, as
        // they do in the forward encoder.
        writer.writeBytes(value.unknownFields)
        TraceFilter.ADAPTER.encodeWithTag(writer, 32, value.trace_filter)
        ProtoAdapter.INT64.encodeWithTag(writer, 28, value.max_timestamp_ms)
        ProtoAdapter.INT64.encodeWithTag(writer, 27, value.min_timestamp_ms)
        StatsdLogging.ADAPTER.encodeWithTag(writer, 31, value.statsd_logging)
        CompressionType.ADAPTER.encodeWithTag(writer, 24, value.compression_type)
        ProtoAdapter.STRING.encodeWithTag(writer, 22, value.producer_name_regex)
        ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.force_enable)
        IntervalConfig.ADAPTER.encodeWithTag(writer, 21, value.scan_interval_filter)
        ProtoAdapter.STRING
            .asRepeated().encodeWithTag(writer, 18, value.producer_names)
        ProducerFilter.ADAPTER.encodeWithTag(writer, 17, value.trace_filter_rule)
        ProtoAdapter.INT32.encodeWithTag(writer, 30, value.max_retained_bytes)
        ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.producer_enabled)
        ProtoAdapter.UINT32.encodeWithTag(writer, 23, value.flush_period_ms)
        ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.limit_count)
        ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.limit_bytes)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.lockdown_mode)
        GuardrailOverrides.ADAPTER.encodeWithTag(writer, 11, value.guardrail_overrides)
        ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.timeout_ms)
        ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.cache_size_kb)
        ProtoAdapter.STRING.encodeWithTag(writer, 29, value.tag)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.statsd_enabled)
        StatsdMetadata.ADAPTER.encodeWithTag(writer, 7, value.statsd_metadata)
        ProcessStatsEntry.ADAPTER
            .asRepeated().encodeWithTag(writer, 6, value.process_stats_configs)
        ProcessStatsConfig.ADAPTER.encodeWithTag(writer, 5, value.process_stats_config)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_incremental_state)
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.session_id)
        // Tag 20 comes just before tags 2 and 1 here, so that in the output it follows them,
        // matching its place in the forward order.
        BuiltinDataSource.ADAPTER.encodeWithTag(writer, 20, value.builtin_data_source)
        DataSourceConfig.ADAPTER
            .asRepeated().encodeWithTag(writer, 2, value.data_sources)
        BufferConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.buffers)
    }

    /**
     * Fields are written in a fixed order that is not sorted by tag: 20 follows 2, 29 follows 8,
     * 23 follows 14 and 30 follows 16. decode accepts any order because it dispatches on each tag.
     */
    override fun encode(writer: ProtoWriter, value: DataSourceConfig2) {
        // encodeWithTag writes nothing for a null value, and the repeated adapters write nothing
        // for an empty list, so unset fields take no bytes.
        BufferConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.buffers)
        DataSourceConfig.ADAPTER
            .asRepeated().encodeWithTag(writer, 2, value.data_sources)
        BuiltinDataSource.ADAPTER.encodeWithTag(writer, 20, value.builtin_data_source)
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.session_id)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_incremental_state)
        ProcessStatsConfig.ADAPTER.encodeWithTag(writer, 5, value.process_stats_config)
        ProcessStatsEntry.ADAPTER
            .asRepeated().encodeWithTag(writer, 6, value.process_stats_configs)
        StatsdMetadata.ADAPTER.encodeWithTag(writer, 7, value.statsd_metadata)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.statsd_enabled)
        ProtoAdapter.STRING.encodeWithTag(writer, 29, value.tag)
        ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.cache_size_kb)
        ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.timeout_ms)
        GuardrailOverrides.ADAPTER.encodeWithTag(writer, 11, value.guardrail_overrides)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.lockdown_mode)
        ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.limit_bytes)
        ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.limit_count)
        ProtoAdapter.UINT32.encodeWithTag(writer, 23, value.flush_period_ms)
        ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.producer_enabled)
        ProtoAdapter.INT32.encodeWithTag(writer, 30, value.max_retained_bytes)
        ProducerFilter.ADAPTER.encodeWithTag(writer, 17, value.trace_filter_rule)
        ProtoAdapter.STRING
            .asRepeated().encodeWithTag(writer, 18, value.producer_names)
        IntervalConfig.ADAPTER.encodeWithTag(writer, 21, value.scan_interval_filter)
        ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.force_enable)
        ProtoAdapter.STRING.encodeWithTag(writer, 22, value.producer_name_regex)
        CompressionType.ADAPTER.encodeWithTag(writer, 24, value.compression_type)
        StatsdLogging.ADAPTER.encodeWithTag(writer, 31, value.statsd_logging)
        ProtoAdapter.INT64.encodeWithTag(writer, 27, value.min_timestamp_ms)
        ProtoAdapter.INT64.encodeWithTag(writer, 28, value.max_timestamp_ms)
        TraceFilter.ADAPTER.encodeWithTag(writer, 32, value.trace_filter)
        // The unknown bytes captured by decode are appended last, unchanged.
        writer.writeBytes(value.unknownFields)
    }

    /**
     * Adds the key-plus-payload size of each field that encode writes to the raw size of the
     * unknown bytes. It must list the same fields as both encoders, or a length prefix computed
     * from it for an enclosing message will not match the bytes written. For example,
     * statsd_enabled = true adds 2 bytes: one key byte for field 8 and one value byte. Fields
     * numbered 16 and above, such as 29, need a two-byte key.
     */
    override fun encodedSize(value: DataSourceConfig2): Int {
        var size = value.unknownFields.size
        size += BufferConfig.ADAPTER.asRepeated().encodedSizeWithTag(1, value.buffers)
        size += DataSourceConfig.ADAPTER
            .asRepeated().encodedSizeWithTag(2, value.data_sources)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.session_id)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_incremental_state)
        size += ProcessStatsConfig.ADAPTER.encodedSizeWithTag(5, value.process_stats_config)
        size += ProcessStatsEntry.ADAPTER
            .asRepeated().encodedSizeWithTag(6, value.process_stats_configs)
        size += StatsdMetadata.ADAPTER.encodedSizeWithTag(7, value.statsd_metadata)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.statsd_enabled)
        size += ProtoAdapter.STRING.encodedSizeWithTag(29, value.tag)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(9, value.cache_size_kb)
        size += ProtoAdapter.UINT64.encodedSizeWithTag(10, value.timeout_ms)
        size += GuardrailOverrides.ADAPTER.encodedSizeWithTag(11, value.guardrail_overrides)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.lockdown_mode)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(13, value.limit_bytes)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(14, value.limit_count)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(23, value.flush_period_ms)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(16, value.producer_enabled)
        size += ProtoAdapter.INT32.encodedSizeWithTag(30, value.max_retained_bytes)
        size += ProducerFilter.ADAPTER.encodedSizeWithTag(17, value.trace_filter_rule)
        size += ProtoAdapter.STRING
            .asRepeated().encodedSizeWithTag(18, value.producer_names)
        // Tag 20 is counted here, later than in the encoders. The order of the sum does not
        // matter, but its set of fields does.
        size += BuiltinDataSource.ADAPTER.encodedSizeWithTag(20, value.builtin_data_source)
        size += IntervalConfig.ADAPTER.encodedSizeWithTag(21, value.scan_interval_filter)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(19, value.force_enable)
        size += ProtoAdapter.STRING.encodedSizeWithTag(22, value.producer_name_regex)
        size += CompressionType.ADAPTER.encodedSizeWithTag(24, value.compression_type)
        size += StatsdLogging.ADAPTER.encodedSizeWithTag(31, value.statsd_logging)
        size += ProtoAdapter.INT64.encodedSizeWithTag(27, value.min_timestamp_ms)
        size += ProtoAdapter.INT64.encodedSizeWithTag(28, value.max_timestamp_ms)
        size += TraceFilter.ADAPTER.encodedSizeWithTag(32, value.trace_filter)
        return size
    }
}
