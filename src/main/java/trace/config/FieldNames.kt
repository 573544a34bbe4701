/*
 * Bridges two spellings of field names for several trace config messages. Top-level factory
 * functions take named arguments in one spelling and pass them on to the message constructor by
 * position, and extension getters read each property under the other spelling. Nothing here holds
 * state: every getter reads the underlying property on each access. Two copy helpers rebuild
 * BuiltinDataSource and TrackEventDefaults from their current fields, replacing only the arguments
 * the caller supplies.
 */
package trace.config

import okio.ByteString

// Several adapters name their message's fields in snake_case (or camelCase) where the message declares the other
// spelling. These factories and getters answer the adapters' names; each takes unknownFields first so its
// signature stays apart from the constructor's.

fun TracePacket(
  unknownFields: ByteString = ByteString.EMPTY,
  timestamp: Long? = null,
  timestamp_clock_id: Int? = null,
  track_event: TrackEvent? = null,
  track_descriptor: TrackDescriptor? = null,
  ui_state: UiState? = null,
  compressed_packets: ByteString? = null,
  trusted_packet_sequence_id: Int? = null,
  interned_data: InternedData? = null,
  sequence_flags: Int? = null,
  incremental_state_cleared: Boolean? = null,
  trace_defaults: TracePacketDefaults? = null,
): TracePacket = TracePacket(timestamp, timestamp_clock_id, track_event, track_descriptor, ui_state, compressed_packets,
  trusted_packet_sequence_id, interned_data, sequence_flags, incremental_state_cleared, trace_defaults, unknownFields)

/**
 * Each alias returns the camelCase property as it is; TracePacket.timestamp needs no alias because
 * both spellings are the same.
 */
val TracePacket.timestamp_clock_id get() = timestampClockId
val TracePacket.track_event get() = trackEvent
val TracePacket.track_descriptor get() = trackDescriptor
val TracePacket.ui_state get() = uiState
val TracePacket.compressed_packets get() = compressedPackets
val TracePacket.trusted_packet_sequence_id get() = trustedPacketSequenceId
val TracePacket.interned_data get() = internedData
val TracePacket.sequence_flags get() = sequenceFlags
val TracePacket.incremental_state_cleared get() = incrementalStateCleared
val TracePacket.trace_defaults get() = traceDefaults

/**
 * Passes its arguments to the HeapprofdConfig constructor by position, as the TracePacket factory
 * does, so this list must keep the constructor's parameter order; swapping two arguments of the
 * same type, such as two Long? values, would still compile but fill the wrong fields.
 */
fun HeapprofdConfig(
  unknownFields: ByteString = ByteString.EMPTY,
  sampling_interval_bytes: Long? = null,
  adaptive_sampling_shmem_threshold: Long? = null,
  adaptive_sampling_max_sampling_interval_bytes: Long? = null,
  process_cmdline: List<String> = emptyList(),
  pid: List<Long> = emptyList(),
  target_installed_by: List<String> = emptyList(),
  heaps: List<String> = emptyList(),
  exclude_heaps: List<String> = emptyList(),
  stream_allocations: Boolean? = null,
  heap_sampling_intervals: List<Long> = emptyList(),
  all_heaps: Boolean? = null,
  all: Boolean? = null,
  min_anonymous_memory_kb: Int? = null,
  max_heapprofd_memory_kb: Int? = null,
  max_heapprofd_cpu_secs: Long? = null,
  skip_symbol_prefix: List<String> = emptyList(),
  continuous_dump_config: ContinuousDumpConfig? = null,
  shmem_size_bytes: Long? = null,
  block_client: Boolean? = null,
  block_client_timeout_us: Int? = null,
  no_startup: Boolean? = null,
  no_running: Boolean? = null,
  dump_at_max: Boolean? = null,
  disable_fork_teardown: Boolean? = null,
  disable_vfork_detection: Boolean? = null,
): HeapprofdConfig = HeapprofdConfig(sampling_interval_bytes, adaptive_sampling_shmem_threshold,
  adaptive_sampling_max_sampling_interval_bytes, process_cmdline, pid, target_installed_by, heaps, exclude_heaps,
  stream_allocations, heap_sampling_intervals, all_heaps, all, min_anonymous_memory_kb, max_heapprofd_memory_kb,
  max_heapprofd_cpu_secs, skip_symbol_prefix, continuous_dump_config, shmem_size_bytes, block_client,
  block_client_timeout_us, no_startup, no_running, dump_at_max, disable_fork_teardown, disable_vfork_detection,
  unknownFields)

/**
 * pid, heaps and all are spelled the same both ways, so they have no alias here.
 */
val HeapprofdConfig.sampling_interval_bytes get() = samplingIntervalBytes
val HeapprofdConfig.adaptive_sampling_shmem_threshold get() = adaptiveSamplingShmemThreshold
val HeapprofdConfig.adaptive_sampling_max_sampling_interval_bytes get() = adaptiveSamplingMaxSamplingIntervalBytes
val HeapprofdConfig.process_cmdline get() = processCmdline
val HeapprofdConfig.target_installed_by get() = targetInstalledBy
val HeapprofdConfig.exclude_heaps get() = excludeHeaps
val HeapprofdConfig.stream_allocations get() = streamAllocations
val HeapprofdConfig.heap_sampling_intervals get() = heapSamplingIntervals
val HeapprofdConfig.all_heaps get() = allHeaps
val HeapprofdConfig.min_anonymous_memory_kb get() = minAnonymousMemoryKb
val HeapprofdConfig.max_heapprofd_memory_kb get() = maxHeapprofdMemoryKb
val HeapprofdConfig.max_heapprofd_cpu_secs get() = maxHeapprofdCpuSecs
val HeapprofdConfig.skip_symbol_prefix get() = skipSymbolPrefix
val HeapprofdConfig.continuous_dump_config get() = continuousDumpConfig
val HeapprofdConfig.shmem_size_bytes get() = shmemSizeBytes
val HeapprofdConfig.block_client get() = blockClient
val HeapprofdConfig.block_client_timeout_us get() = blockClientTimeoutUs
val HeapprofdConfig.no_startup get() = noStartup
val HeapprofdConfig.no_running get() = noRunning
val HeapprofdConfig.dump_at_max get() = dumpAtMax
val HeapprofdConfig.disable_fork_teardown get() = disableForkTeardown
val HeapprofdConfig.disable_vfork_detection get() = disableVforkDetection

/**
 * The list parameters default to empty lists rather than null, so callers that omit them get empty
 * lists in the message.
 */
fun InodeFileConfig(
  unknownFields: ByteString = ByteString.EMPTY,
  scan_interval_ms: Int? = null,
  scan_delay_ms: Int? = null,
  scan_batch_size: Int? = null,
  do_not_scan: Boolean? = null,
  scan_mount_points: List<String> = emptyList(),
  mount_point_mapping: List<MountPointMappingEntry> = emptyList(),
): InodeFileConfig = InodeFileConfig(scan_interval_ms, scan_delay_ms, scan_batch_size, do_not_scan, scan_mount_points,
  mount_point_mapping, unknownFields)

val InodeFileConfig.scan_interval_ms get() = scanIntervalMs
val InodeFileConfig.scan_delay_ms get() = scanDelayMs
val InodeFileConfig.scan_batch_size get() = scanBatchSize
val InodeFileConfig.do_not_scan get() = doNotScan
val InodeFileConfig.scan_mount_points get() = scanMountPoints
val InodeFileConfig.mount_point_mapping get() = mountPointMapping

/**
 * Both flags default to null, so a caller that omits one leaves that field unset rather than
 * false.
 */
fun VulkanMemoryConfig(
  unknownFields: ByteString = ByteString.EMPTY,
  track_driver_memory_usage: Boolean? = null,
  track_device_memory_usage: Boolean? = null,
): VulkanMemoryConfig = VulkanMemoryConfig(track_driver_memory_usage, track_device_memory_usage, unknownFields)

val VulkanMemoryConfig.track_driver_memory_usage get() = trackDriverMemoryUsage
val VulkanMemoryConfig.track_device_memory_usage get() = trackDeviceMemoryUsage

/**
 * Used for HeapprofdConfig's continuous_dump_config; an omitted interval stays null.
 */
fun ContinuousDumpConfig(
  unknownFields: ByteString = ByteString.EMPTY,
  dump_phase_ms: Int? = null,
  dump_interval_ms: Int? = null,
): ContinuousDumpConfig = ContinuousDumpConfig(dump_phase_ms, dump_interval_ms, unknownFields)

val ContinuousDumpConfig.dump_phase_ms get() = dumpPhaseMs
val ContinuousDumpConfig.dump_interval_ms get() = dumpIntervalMs

/**
 * Unlike the other messages here, TrackEventConfig declares the snake_case names, so these aliases
 * go the other way and give callers the camelCase spelling.
 */
val TrackEventConfig.disabledCategories get() = disabled_categories
val TrackEventConfig.enabledCategories get() = enabled_categories
val TrackEventConfig.disabledTags get() = disabled_tags
val TrackEventConfig.enabledTags get() = enabled_tags

// Two redact overrides call copy(), which these messages lack.
fun BuiltinDataSource.copy(
  primaryTraceClock: ClockId? = this.primaryTraceClock,
  unknownFields: ByteString = this.unknownFields,
): BuiltinDataSource = BuiltinDataSource(disableClockSnapshotting, disableTraceConfig, disableSystemInfo,
  disableServiceEvents, primaryTraceClock, snapshotIntervalMs, preferSuspendClockForSnapshot, unknownFields)

/**
 * Only unknownFields can be replaced; trackUuid is always carried over from the receiver. The
 * BuiltinDataSource copy above works the same way, keeping every field except primaryTraceClock
 * and unknownFields.
 */
fun TrackEventDefaults.copy(unknownFields: ByteString = this.unknownFields): TrackEventDefaults =
  TrackEventDefaults(trackUuid, unknownFields)
