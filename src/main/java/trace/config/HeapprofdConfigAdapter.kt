/*
 * Converts a HeapprofdConfig between its object and wire forms. decode walks the tags with
 * forEachTag and builds the result through the snake_case factory, while both encode overloads and
 * encodedSize read the message through the snake_case getters. The forward encode writes fields in
 * declaration order and the reverse encode lists the same steps backwards, so both emit identical
 * bytes, and encodedSize sums the same terms so that a length prefix matches them. Tags without a
 * case pass through unknownFields.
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
 * Reads and writes HeapprofdConfig field by field. Each tag number must agree across decode, both
 * encode overloads and encodedSize.
 */
public class HeapprofdConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  defaultValue: Any?,
) : ProtoAdapter<HeapprofdConfig>(fieldEncoding, type, null, syntax, defaultValue as HeapprofdConfig?) {
  /**
   * Returns the message as it is; redaction clears no field.
   */
  override fun redact(value: HeapprofdConfig): HeapprofdConfig = value
  /**
   * Reads one HeapprofdConfig from the reader's current message; it keeps nothing between calls,
   * so one adapter can decode any number of messages.
   */
  override fun decode(reader: ProtoReader): HeapprofdConfig {
    // Singular fields start null, so an absent tag stays distinct from an explicit zero or false.
    // If a tag repeats, the last value read wins.
    var samplingIntervalBytes: Long? = null
    // Tags 24 and 25 are stored independently as UINT64, and decode checks no relation between
    // them or with samplingIntervalBytes.
    var adaptiveSamplingShmemThreshold: Long? = null
    var adaptiveSamplingMaxSamplingIntervalBytes: Long? = null
    // Repeated fields start empty, so they are never null. They collect every occurrence in wire
    // order.
    var processCmdline: MutableList<String> = mutableListOf()
    var pid: MutableList<Long> = mutableListOf()
    var targetInstalledBy: MutableList<String> = mutableListOf()
    var heaps: MutableList<String> = mutableListOf()
    var excludeHeaps: MutableList<String> = mutableListOf()
    var streamAllocations: Boolean? = null
    var heapSamplingIntervals: MutableList<Long> = mutableListOf()
    var allHeaps: Boolean? = null
    var skipSymbolPrefix: MutableList<String> = mutableListOf()
    // Tag 5; it is kept apart from allHeaps, which is tag 21.
    var all: Boolean? = null
    var minAnonymousMemoryKb: Int? = null
    var maxHeapprofdMemoryKb: Int? = null
    var maxHeapprofdCpuSecs: Long? = null
    var continuousDumpConfig: ContinuousDumpConfig? = null
    var shmemSizeBytes: Long? = null
    var blockClient: Boolean? = null
    var blockClientTimeoutUs: Int? = null
    var noStartup: Boolean? = null
    var noRunning: Boolean? = null
    var dumpAtMax: Boolean? = null
    var disableForkTeardown: Boolean? = null
    var disableVforkDetection: Boolean? = null
    // forEachTag returns the bytes of every tag routed to readUnknownField. Fields this adapter
    // has no case for therefore survive a decode followed by an encode.
    val unknownFields = reader.forEachTag { tag ->
        when (tag) {
            // Cases follow field declaration order, not tag order. Tags 3 and 12 have no case and
            // end up in unknownFields.
            1 -> samplingIntervalBytes = ProtoAdapter.UINT64.decode(reader)
            // Tags 24 and 25 take two-byte keys on the wire, but they decode the same way as low
            // tags.
            24 -> adaptiveSamplingShmemThreshold = ProtoAdapter.UINT64.decode(reader)
            25 -> adaptiveSamplingMaxSamplingIntervalBytes = ProtoAdapter.UINT64.decode(reader)
            2 -> processCmdline.add(ProtoAdapter.STRING.decode(reader))
            // UINT64 is carried in a signed Long, so 18446744073709551615 on the wire reads as -1.
            4 -> pid.add(ProtoAdapter.UINT64.decode(reader))
            26 -> targetInstalledBy.add(ProtoAdapter.STRING.decode(reader))
            // Each tag 20 record adds one heap name; heaps and excludeHeaps are collected
            // separately and never checked against each other.
            20 -> heaps.add(ProtoAdapter.STRING.decode(reader))
            27 -> excludeHeaps.add(ProtoAdapter.STRING.decode(reader))
            23 -> streamAllocations = ProtoAdapter.BOOL.decode(reader)
            // Tag 22 appends one interval per record, in wire order.
            22 -> heapSamplingIntervals.add(ProtoAdapter.UINT64.decode(reader))
            21 -> allHeaps = ProtoAdapter.BOOL.decode(reader)
            7 -> skipSymbolPrefix.add(ProtoAdapter.STRING.decode(reader))
            5 -> all = ProtoAdapter.BOOL.decode(reader)
            // UINT32 is carried in an Int, so 4294967295 on the wire reads as -1. Compare these
            // values as unsigned.
            15 -> minAnonymousMemoryKb = ProtoAdapter.UINT32.decode(reader)
            16 -> maxHeapprofdMemoryKb = ProtoAdapter.UINT32.decode(reader)
            // Unlike the two memory limits above, this field is UINT64 and so is held in a Long.
            17 -> maxHeapprofdCpuSecs = ProtoAdapter.UINT64.decode(reader)
            // A second occurrence of tag 6 replaces the earlier nested message instead of merging
            // with it.
            6 -> continuousDumpConfig = ContinuousDumpConfig.ADAPTER.decode(reader)
            8 -> shmemSizeBytes = ProtoAdapter.UINT64.decode(reader)
            9 -> blockClient = ProtoAdapter.BOOL.decode(reader)
            // Tag 14 falls between 9 and 10 in field order; it is a UINT32 read into an Int.
            14 -> blockClientTimeoutUs = ProtoAdapter.UINT32.decode(reader)
            10 -> noStartup = ProtoAdapter.BOOL.decode(reader)
            11 -> noRunning = ProtoAdapter.BOOL.decode(reader)
            13 -> dumpAtMax = ProtoAdapter.BOOL.decode(reader)
            18 -> disableForkTeardown = ProtoAdapter.BOOL.decode(reader)
            // Tags up to 27 are handled here; anything higher goes to readUnknownField.
            19 -> disableVforkDetection = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
        }
    }
    // Arguments are passed by name, so their order here need not match the constructor's.
    return HeapprofdConfig(
      sampling_interval_bytes = samplingIntervalBytes,
      adaptive_sampling_shmem_threshold = adaptiveSamplingShmemThreshold,
      adaptive_sampling_max_sampling_interval_bytes = adaptiveSamplingMaxSamplingIntervalBytes,
      process_cmdline = processCmdline,
      pid = pid,
      target_installed_by = targetInstalledBy,
      heaps = heaps,
      exclude_heaps = excludeHeaps,
      stream_allocations = streamAllocations,
      heap_sampling_intervals = heapSamplingIntervals,
      all_heaps = allHeaps,
      all = all,
      min_anonymous_memory_kb = minAnonymousMemoryKb,
      max_heapprofd_memory_kb = maxHeapprofdMemoryKb,
      max_heapprofd_cpu_secs = maxHeapprofdCpuSecs,
      skip_symbol_prefix = skipSymbolPrefix,
      continuous_dump_config = continuousDumpConfig,
      shmem_size_bytes = shmemSizeBytes,
      block_client = blockClient,
      block_client_timeout_us = blockClientTimeoutUs,
      no_startup = noStartup,
      no_running = noRunning,
      dump_at_max = dumpAtMax,
      disable_fork_teardown = disableForkTeardown,
      disable_vfork_detection = disableVforkDetection,
      unknownFields = unknownFields
    )
  }

  /**
   * Forward writer: fields go out in declaration order, with unknown fields appended last. Null
   * singular fields and empty lists write nothing.
   */
  override fun encode(writer: ProtoWriter, `value`: HeapprofdConfig) {
    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sampling_interval_bytes)
    ProtoAdapter.UINT64.encodeWithTag(writer, 24, value.adaptive_sampling_shmem_threshold)
    ProtoAdapter.UINT64.encodeWithTag(writer, 25, value.adaptive_sampling_max_sampling_interval_bytes)
    // asRepeated writes each string as its own tag 2 record; an empty list writes nothing.
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.process_cmdline)
    // pid is written one key per value, so a pid list of 1234 takes 3 bytes: key 0x20, then two
    // varint bytes. A pid of -1 takes 11 bytes, since a negative Long becomes a ten-byte varint.
    ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.pid)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 26, value.target_installed_by)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 20, value.heaps)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 27, value.exclude_heaps)
    ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.stream_allocations)
    ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 22, value.heap_sampling_intervals)
    ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.all_heaps)
    // Tag 5 comes after 21 and before 15; readers accept any tag order, but the reverse encode
    // must mirror exactly this order.
    ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.all)
    ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.min_anonymous_memory_kb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.max_heapprofd_memory_kb)
    ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.max_heapprofd_cpu_secs)
    // skip_symbol_prefix (tag 7) is written before continuous_dump_config (tag 6), so the reverse
    // encode must write tag 6 before tag 7.
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.skip_symbol_prefix)
    // The nested message goes out behind a length prefix computed by ContinuousDumpConfig.ADAPTER,
    // so that adapter's size and bytes must agree.
    ContinuousDumpConfig.ADAPTER.encodeWithTag(writer, 6, value.continuous_dump_config)
    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.shmem_size_bytes)
    ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.block_client)
    ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.block_client_timeout_us)
    ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.no_startup)
    ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.no_running)
    ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.dump_at_max)
    ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.disable_fork_teardown)
    ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.disable_vfork_detection)
    // Unknown bytes go after every known field, so unknown tags that were interleaved in the input
    // come back grouped at the end.
    writer.writeBytes(value.unknownFields)
  }

  /**
   * The reverse writer fills its buffer from the end, so the steps run in the opposite order.
   * Writing unknown fields first and tag 1 last yields the same byte order as the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, `value`: HeapprofdConfig) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.disable_vfork_detection)
    ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.disable_fork_teardown)
    ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.dump_at_max)
    ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.no_running)
    ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.no_startup)
    ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.block_client_timeout_us)
    ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.block_client)
    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.shmem_size_bytes)
    // Written before tag 7 because the forward encode writes tag 7 first.
    ContinuousDumpConfig.ADAPTER.encodeWithTag(writer, 6, value.continuous_dump_config)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.skip_symbol_prefix)
    ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.max_heapprofd_cpu_secs)
    ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.max_heapprofd_memory_kb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.min_anonymous_memory_kb)
    ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.all)
    ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.all_heaps)
    ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 22, value.heap_sampling_intervals)
    ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.stream_allocations)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 27, value.exclude_heaps)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 20, value.heaps)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 26, value.target_installed_by)
    ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.pid)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.process_cmdline)
    ProtoAdapter.UINT64.encodeWithTag(writer, 25, value.adaptive_sampling_max_sampling_interval_bytes)
    ProtoAdapter.UINT64.encodeWithTag(writer, 24, value.adaptive_sampling_shmem_threshold)
    // The last call, so tag 1 lands at the start of the output, as it does in the forward encode.
    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sampling_interval_bytes)
  }

  /**
   * Must count exactly the bytes that encode writes, since an enclosing message uses this as the
   * length prefix. The terms are summed, so their order does not matter.
   */
  override fun encodedSize(`value`: HeapprofdConfig): Int {
    var size = value.unknownFields.size
    // Each present singular field adds its key plus its value; an absent one adds zero.
    size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sampling_interval_bytes)
    // Tag 24 needs a two-byte key, since 24 shifted left by three is 192, over 127; every tag from
    // 16 up costs two key bytes.
    size += ProtoAdapter.UINT64.encodedSizeWithTag(24, value.adaptive_sampling_shmem_threshold)
    size += ProtoAdapter.UINT64.encodedSizeWithTag(25, value.adaptive_sampling_max_sampling_interval_bytes)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.process_cmdline)
    // Counts one key per pid, matching the one record per value that encode writes.
    size += ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.pid)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(26, value.target_installed_by)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(20, value.heaps)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(27, value.exclude_heaps)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(23, value.stream_allocations)
    size += ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(22, value.heap_sampling_intervals)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(21, value.all_heaps)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.skip_symbol_prefix)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.all)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(15, value.min_anonymous_memory_kb)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(16, value.max_heapprofd_memory_kb)
    size += ProtoAdapter.UINT64.encodedSizeWithTag(17, value.max_heapprofd_cpu_secs)
    size += ContinuousDumpConfig.ADAPTER.encodedSizeWithTag(6, value.continuous_dump_config)
    size += ProtoAdapter.UINT64.encodedSizeWithTag(8, value.shmem_size_bytes)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.block_client)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(14, value.block_client_timeout_us)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(10, value.no_startup)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(11, value.no_running)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(13, value.dump_at_max)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(18, value.disable_fork_teardown)
    // A true disableVforkDetection adds 3 bytes, two key bytes for tag 19 and one for the value;
    // false also adds 3, since only null adds nothing.
    size += ProtoAdapter.BOOL.encodedSizeWithTag(19, value.disable_vfork_detection)
    return size
  }
}
