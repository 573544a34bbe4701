/*
 * Tests the generated Wire adapters of the trace config and packet messages. Every sample must
 * decode back equal and give the same bytes from both writers. Fields the schema does not know,
 * whether unknown tags or unknown enum numbers, must survive decoding and re-encoding. Repeated
 * fields must keep their order, packed enums must decode, and absent fields must stay absent while
 * an explicit false is still written.
 */
package trace.config

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoWriter
import okio.Buffer
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TraceProtoTest {
  /**
   * Runs a write against a ProtoWriter over a fresh okio Buffer and returns all that was written,
   * so a test can build wire bytes field by field.
   */
  private fun bytes(write: (ProtoWriter) -> Unit): ByteString = Buffer().also { write(ProtoWriter(it)) }.readByteString()

  /** Encodes with the forward writer, which nests messages by their encodedSize. */
  private fun <M> forward(adapter: ProtoAdapter<M>, value: M) = bytes { adapter.encode(it, value) }

  /**
   * The forward writer puts each nested message's encodedSize in front of its body. So a wrong
   * encodedSize anywhere inside the value makes its bytes differ from encodeByteString's. The last
   * check compares the top-level size with the real byte count.
   */
  private fun <M : Message<M, *>> assertRoundTrip(adapter: ProtoAdapter<M>, value: M) {
    val encoded = adapter.encodeByteString(value)
    assertEquals(value, adapter.decode(encoded))
    assertEquals(encoded, forward(adapter, value))
    assertEquals(encoded.size, adapter.encodedSize(value))
  }

  /**
   * Spans nested messages three levels deep, repeated strings and messages, enums, a Long and an
   * empty repeated list.
   */
  private val config = DataSourceConfig2(
    buffers = listOf(BufferConfig(sizeKb = 4096, fillPolicy = TraceBufferMode.DISCARD)),
    data_sources = listOf(
      DataSourceConfig(DataSourceConfig3(name = "linux.ftrace", targetBuffer = 0, ftraceConfig = FtraceConfig(
        ftraceEvents = listOf("sched/sched_switch", "power/cpu_idle"), bufferSizeKb = 512,
        compactSched = CompactSchedConfig(enabled = true)))),
      DataSourceConfig(DataSourceConfig3(name = "track_event",
        trackEventConfig = TrackEventConfig(listOf("*"), listOf("app"), emptyList(), listOf("slow")))),
      DataSourceConfig(DataSourceConfig3(name = "android.log",
        androidLogConfig = AndroidLogConfig(listOf(LogId.LID_DEFAULT, LogId.LID_SYSTEM), Priority.PRIO_INFO))),
    ),
    timeout_ms = 10_000L, producer_names = listOf("traced_probes"), compression_type = CompressionType.COMPRESSION_TYPE_DEFLATE,
  )

  private val packet = TracePacket(
    timestamp = 1_000_000L, trustedPacketSequenceId = 1, sequenceFlags = 1, incrementalStateCleared = true,
    trackEvent = TrackEvent(categories = listOf("app"), trackUuid = 42L, name = "draw"),
    internedData = InternedData(listOf(EventName(1L, "draw"), EventName(2L, "layout")), ByteString.EMPTY),
  )

  @Test fun traceConfigAndPacketEncodeAndDecodeBackEqual_unknownFieldsSurvive() {
    assertRoundTrip(DataSourceConfig2.ADAPTER, config)
    assertRoundTrip(TracePacket.ADAPTER, packet)

    // A field the packet does not know (tag 1) and one its track event does not know (tag 99).
    val extra = bytes { ProtoAdapter.INT64.encodeWithTag(it, 1, 7L) }
    val inner = bytes { ProtoAdapter.STRING.encodeWithTag(it, 99, "kept") }
    // Protobuf lets more fields follow a message's bytes, so the decoder meets the extra field
    // after the packet's own fields.
    val wire = Buffer().write(TracePacket.ADAPTER.encodeByteString(packet)).write(extra).readByteString()
    val decoded = TracePacket.ADAPTER.decode(wire)
    // The unknown field is kept as its exact wire bytes, so it equals extra byte for byte.
    assertEquals(extra, decoded.unknownFields)
    // Encoding writes those kept bytes back, so decoding again gives an equal message.
    assertEquals(decoded, TracePacket.ADAPTER.decode(TracePacket.ADAPTER.encode(decoded)))
    val withInner = TracePacket(trackEvent = TrackEvent(listOf("app"), unknownFields = inner), timestamp = 5L)
    // The inner field travels inside the track event's length-delimited bytes and comes back on
    // that nested message, not on the packet.
    assertEquals(inner, TracePacket.ADAPTER.decode(TracePacket.ADAPTER.encodeByteString(withInner)).trackEvent!!.unknownFields)
  }

  @Test fun repeatedFieldsKeepWireOrder_packedOnesDecodeToo() {
    // The values 3, 1, 3 check that both order and the duplicate survive, since a repeated field
    // is a list, not a set.
    val perf = PerfEventConfig(targetIds = listOf(3, 1, 3), targetNames = listOf("a", "b"), extraNames = listOf("x"))
    assertRoundTrip(PerfEventConfig.ADAPTER, perf)

    // Writes both enums as one length-delimited packed field under tag 1. The assertion shows that
    // tag is logIds and that the decoder accepts the packed form.
    val packedLogIds = bytes { LogId.ADAPTER.asPacked().encodeWithTag(it, 1, listOf(LogId.LID_CRASH, LogId.LID_RADIO)) }
    assertEquals(listOf(LogId.LID_CRASH, LogId.LID_RADIO), AndroidLogConfig.ADAPTER.decode(packedLogIds).logIds)
    // The same check for the packed vm stats under tag 4 of ProcessStats.
    val packedVmStats = bytes {
      VmStatField.ADAPTER.asPacked().encodeWithTag(it, 4, listOf(VmStatField.VMSTAT_NR_DIRTY, VmStatField.VMSTAT_OOM_KILL))
    }
    assertEquals(listOf(VmStatField.VMSTAT_NR_DIRTY, VmStatField.VMSTAT_OOM_KILL), ProcessStats.ADAPTER.decode(packedVmStats).vmStats)

    // An enum number this build lacks is kept as an unknown field and written back.
    val unknownPriority = bytes { ProtoAdapter.INT32.encodeWithTag(it, 3, 99) }
    val log = AndroidLogConfig.ADAPTER.decode(unknownPriority)
    assertNull(log.minPrio)
    // The only field on the wire went to unknownFields, so encoding reproduces the input bytes
    // exactly.
    assertEquals(unknownPriority, AndroidLogConfig.ADAPTER.encodeByteString(log))
  }

  @Test fun nestedMessagesRoundTripThroughTheirOwnAdapters() {
    val source = DataSourceConfig3(
      name = "heapprofd", tracingSessionId = 9L, sessionInitiator = SessionInitiator.SESSION_INITIATOR_TRUSTED_SYSTEM,
      heapprofdConfig = HeapprofdConfig(samplingIntervalBytes = 4096L, processCmdline = listOf("com.app"),
        continuousDumpConfig = ContinuousDumpConfig(dumpPhaseMs = 10, dumpIntervalMs = 1000)),
      inodeFileConfig = InodeFileConfig(1, null, null, true, listOf("/data"),
        listOf(MountPointMappingEntry("/data", listOf("/data/app"))), ByteString.EMPTY),
      perfEventConfig = PerfEventConfig(timebase = Timebase(frequency = 100L, counter = CounterSpec.SW_CPU_CLOCK),
        callstackSampling = CallstackSampling(kernelFrames = true)),
      processStatsConfig = ProcessStatsConfig2(true, null, 1000, null, null, null, ByteString.EMPTY),
      sysStatsConfig = ProcessStats(statsVersion = 1, samples = listOf(ProcessStatsSample.MEMINFO_MEM_FREE)),
      vulkanMemoryConfig = VulkanMemoryConfig(trackDriverMemoryUsage = true),
      chromeConfig = ChromeConfig("{}", true, null, ClientPriority.BACKGROUND, null, ByteString.EMPTY),
      interceptorConfig = InterceptorConfig("console", ConsoleConfig(ConsoleOutput.OUTPUT_STDERR, true), ByteString.EMPTY),
      forTesting = TestConfig(messageCount = 3, seed = 7),
    )
    // Sets many nested config messages at once, so each nested adapter's size and decode run
    // through the parent's.
    assertRoundTrip(DataSourceConfig3.ADAPTER, source)
    val descriptor = TracePacket(trackDescriptor = TrackDescriptor(1L, "main", ThreadDescriptor(pid = 10, tid = 11), null,
      ByteString.EMPTY), traceDefaults = TracePacketDefaults(6, TrackEventDefaults(trackUuid = 1L), ByteString.EMPTY))
    assertRoundTrip(TracePacket.ADAPTER, descriptor)
  }

  @Test fun absentFieldsDecodeAsNullOrEmpty_presentDefaultsStay() {
    val empty = BufferConfig.ADAPTER.decode(ByteString.EMPTY)
    assertNull(empty.sizeKb)
    assertNull(empty.fillPolicy) // not the constructor's RING_BUFFER: absent stays absent
    // A config left at its defaults writes nothing: its fields are null or empty lists, and
    // nothing of theirs is encoded.
    assertEquals(0, DataSourceConfig2.ADAPTER.encodedSize(DataSourceConfig2()))
    // An absent repeated field decodes as an empty list, not null.
    assertEquals(emptyList<DataSourceConfig>(), DataSourceConfig2.ADAPTER.decode(ByteString.EMPTY).data_sources)

    val off = CompactSchedConfig(enabled = false)
    // The size is 2 bytes: one key byte, which fits a field number up to 15, plus one byte for the
    // varint 0. False is set rather than absent, so it is written.
    assertEquals(2, CompactSchedConfig.ADAPTER.encodedSize(off))
    // Decoding gives false back, not null, so an explicit false stays distinct from an absent
    // field.
    assertEquals(false, CompactSchedConfig.ADAPTER.decode(CompactSchedConfig.ADAPTER.encode(off)).enabled)
  }
}
