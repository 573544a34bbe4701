/*
 * Converts a DataSourceConfig3 to and from protobuf wire bytes with Wire's forward ProtoWriter and
 * ProtoReader. encodedSize and encode visit the same twenty-five fields with the same tag numbers,
 * and decode maps each of those tags back to its field, so a change to one tag must be made in all
 * three. Fields are handled in declaration order rather than tag order, which readers accept
 * because protobuf fields may arrive in any order. Tags that decode has no case for, and enum
 * numbers it cannot map, are carried in unknownFields and written back after the known fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/**
 * Adapter for DataSourceConfig3, a data source's config: its name and buffer (tags 1-8), one config message per
 * kind of source (tags 100-115), legacy_config (1000) and for_testing (1001).
 */
class DataSourceConfigAdapter3(fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, identity: DataSourceConfig3?) :
  ProtoAdapter<DataSourceConfig3>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Every term is the byte count of one tagged field, and zero when the value is null, so the
   * total is the exact length an enclosing message writes before these bytes. For example, a
   * targetBuffer of 3 adds one key byte and one varint byte, 2 in all.
   */
  override fun encodedSize(value: DataSourceConfig3): Int {
    // Unknown fields are raw bytes and are counted as they are, since encode copies them out
    // unchanged.
    var size = value.unknownFields.size
    size += STRING.encodedSizeWithTag(1, value.name)
    size += UINT32.encodedSizeWithTag(2, value.targetBuffer)
    size += UINT32.encodedSizeWithTag(3, value.traceDurationMs)
    size += UINT32.encodedSizeWithTag(7, value.stopTimeoutMs)
    size += BOOL.encodedSizeWithTag(6, value.enableExtraGuardrails)
    size += SessionInitiator.ADAPTER.encodedSizeWithTag(8, value.sessionInitiator)
    // tracingSessionId is tag 4 but comes after tags 7, 6 and 8; this sum only has to cover the
    // same tags as encode, not follow its order, because the terms are just added.
    size += UINT64.encodedSizeWithTag(4, value.tracingSessionId)
    // The per-source configs start at tag 100, and any tag from 16 up needs a two-byte key, so
    // each present nested config costs two key bytes plus its length prefix and body.
    size += FtraceConfig.ADAPTER.encodedSizeWithTag(100, value.ftraceConfig)
    size += InodeFileConfig.ADAPTER.encodedSizeWithTag(102, value.inodeFileConfig)
    size += ProcessStatsConfig2.ADAPTER.encodedSizeWithTag(103, value.processStatsConfig)
    size += ProcessStats.ADAPTER.encodedSizeWithTag(104, value.sysStatsConfig)
    size += HeapprofdConfig.ADAPTER.encodedSizeWithTag(105, value.heapprofdConfig)
    size += JavaHprofConfig.ADAPTER.encodedSizeWithTag(110, value.javaHprofConfig)
    size += AndroidPowerConfig.ADAPTER.encodedSizeWithTag(106, value.androidPowerConfig)
    size += AndroidLogConfig.ADAPTER.encodedSizeWithTag(107, value.androidLogConfig)
    size += GpuCounterConfig.ADAPTER.encodedSizeWithTag(108, value.gpuCounterConfig)
    size += PackagesListConfig.ADAPTER.encodedSizeWithTag(109, value.packagesListConfig)
    size += PerfEventConfig.ADAPTER.encodedSizeWithTag(111, value.perfEventConfig)
    size += VulkanMemoryConfig.ADAPTER.encodedSizeWithTag(112, value.vulkanMemoryConfig)
    size += TrackEventConfig.ADAPTER.encodedSizeWithTag(113, value.trackEventConfig)
    size += AndroidPolledStateConfig.ADAPTER.encodedSizeWithTag(114, value.androidPolledStateConfig)
    size += ChromeConfig.ADAPTER.encodedSizeWithTag(101, value.chromeConfig)
    size += InterceptorConfig.ADAPTER.encodedSizeWithTag(115, value.interceptorConfig)
    // Tags 1000 and 1001 still fit in a two-byte key, since 1000 shifted left by three is 8000,
    // which is under 16384.
    size += STRING.encodedSizeWithTag(1000, value.legacyConfig)
    size += TestConfig.ADAPTER.encodedSizeWithTag(1001, value.forTesting)
    return size
  }

  /**
   * Writes in the same field order that encodedSize sums, ending with the unknown bytes; a null
   * field writes nothing, so a message whose fields are all null encodes to just its unknown
   * bytes.
   */
  override fun encode(writer: ProtoWriter, value: DataSourceConfig3) {
    STRING.encodeWithTag(writer, 1, value.name)
    UINT32.encodeWithTag(writer, 2, value.targetBuffer)
    UINT32.encodeWithTag(writer, 3, value.traceDurationMs)
    UINT32.encodeWithTag(writer, 7, value.stopTimeoutMs)
    BOOL.encodeWithTag(writer, 6, value.enableExtraGuardrails)
    SessionInitiator.ADAPTER.encodeWithTag(writer, 8, value.sessionInitiator)
    UINT64.encodeWithTag(writer, 4, value.tracingSessionId)
    FtraceConfig.ADAPTER.encodeWithTag(writer, 100, value.ftraceConfig)
    InodeFileConfig.ADAPTER.encodeWithTag(writer, 102, value.inodeFileConfig)
    ProcessStatsConfig2.ADAPTER.encodeWithTag(writer, 103, value.processStatsConfig)
    ProcessStats.ADAPTER.encodeWithTag(writer, 104, value.sysStatsConfig)
    HeapprofdConfig.ADAPTER.encodeWithTag(writer, 105, value.heapprofdConfig)
    JavaHprofConfig.ADAPTER.encodeWithTag(writer, 110, value.javaHprofConfig)
    AndroidPowerConfig.ADAPTER.encodeWithTag(writer, 106, value.androidPowerConfig)
    AndroidLogConfig.ADAPTER.encodeWithTag(writer, 107, value.androidLogConfig)
    GpuCounterConfig.ADAPTER.encodeWithTag(writer, 108, value.gpuCounterConfig)
    PackagesListConfig.ADAPTER.encodeWithTag(writer, 109, value.packagesListConfig)
    PerfEventConfig.ADAPTER.encodeWithTag(writer, 111, value.perfEventConfig)
    VulkanMemoryConfig.ADAPTER.encodeWithTag(writer, 112, value.vulkanMemoryConfig)
    TrackEventConfig.ADAPTER.encodeWithTag(writer, 113, value.trackEventConfig)
    AndroidPolledStateConfig.ADAPTER.encodeWithTag(writer, 114, value.androidPolledStateConfig)
    ChromeConfig.ADAPTER.encodeWithTag(writer, 101, value.chromeConfig)
    InterceptorConfig.ADAPTER.encodeWithTag(writer, 115, value.interceptorConfig)
    STRING.encodeWithTag(writer, 1000, value.legacyConfig)
    TestConfig.ADAPTER.encodeWithTag(writer, 1001, value.forTesting)
    // Unknown bytes always go after every known field, so unknown tags that were interleaved in
    // the input come back grouped at the end, with every field kept.
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Every field starts null, so a tag absent from the input stays null in the result; if a tag
   * appears more than once, the later assignment replaces the earlier one, and nested configs are
   * replaced rather than merged.
   */
  override fun decode(reader: ProtoReader): DataSourceConfig3 {
    var name: String? = null
    var targetBuffer: Int? = null
    var traceDurationMs: Int? = null
    var stopTimeoutMs: Int? = null
    var enableExtraGuardrails: Boolean? = null
    var sessionInitiator: SessionInitiator? = null
    var tracingSessionId: Long? = null
    var ftraceConfig: FtraceConfig? = null
    var inodeFileConfig: InodeFileConfig? = null
    var processStatsConfig: ProcessStatsConfig2? = null
    var sysStatsConfig: ProcessStats? = null
    var heapprofdConfig: HeapprofdConfig? = null
    var javaHprofConfig: JavaHprofConfig? = null
    var androidPowerConfig: AndroidPowerConfig? = null
    var androidLogConfig: AndroidLogConfig? = null
    var gpuCounterConfig: GpuCounterConfig? = null
    var packagesListConfig: PackagesListConfig? = null
    var perfEventConfig: PerfEventConfig? = null
    var vulkanMemoryConfig: VulkanMemoryConfig? = null
    var trackEventConfig: TrackEventConfig? = null
    var androidPolledStateConfig: AndroidPolledStateConfig? = null
    var chromeConfig: ChromeConfig? = null
    var interceptorConfig: InterceptorConfig? = null
    var legacyConfig: String? = null
    var forTesting: TestConfig? = null
    // forEachTag runs the block once per field record and returns the bytes gathered by
    // readUnknownField and addUnknownField.
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        1 -> name = STRING.decode(reader)
        2 -> targetBuffer = UINT32.decode(reader)
        3 -> traceDurationMs = UINT32.decode(reader)
        7 -> stopTimeoutMs = UINT32.decode(reader)
        6 -> enableExtraGuardrails = BOOL.decode(reader)
        // An enum number that SessionInitiator has no constant for raises
        // EnumConstantNotFoundException; the catch stores that number as a varint unknown field
        // under tag 8, so encode writes it out again instead of dropping it, while
        // sessionInitiator stays null.
        8 -> try {
          sessionInitiator = SessionInitiator.ADAPTER.decode(reader)
        } catch (e: EnumConstantNotFoundException) {
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        4 -> tracingSessionId = UINT64.decode(reader)
        100 -> ftraceConfig = FtraceConfig.ADAPTER.decode(reader)
        102 -> inodeFileConfig = InodeFileConfig.ADAPTER.decode(reader)
        103 -> processStatsConfig = ProcessStatsConfig2.ADAPTER.decode(reader)
        104 -> sysStatsConfig = ProcessStats.ADAPTER.decode(reader)
        105 -> heapprofdConfig = HeapprofdConfig.ADAPTER.decode(reader)
        110 -> javaHprofConfig = JavaHprofConfig.ADAPTER.decode(reader)
        106 -> androidPowerConfig = AndroidPowerConfig.ADAPTER.decode(reader)
        107 -> androidLogConfig = AndroidLogConfig.ADAPTER.decode(reader)
        108 -> gpuCounterConfig = GpuCounterConfig.ADAPTER.decode(reader)
        109 -> packagesListConfig = PackagesListConfig.ADAPTER.decode(reader)
        111 -> perfEventConfig = PerfEventConfig.ADAPTER.decode(reader)
        112 -> vulkanMemoryConfig = VulkanMemoryConfig.ADAPTER.decode(reader)
        113 -> trackEventConfig = TrackEventConfig.ADAPTER.decode(reader)
        114 -> androidPolledStateConfig = AndroidPolledStateConfig.ADAPTER.decode(reader)
        101 -> chromeConfig = ChromeConfig.ADAPTER.decode(reader)
        115 -> interceptorConfig = InterceptorConfig.ADAPTER.decode(reader)
        1000 -> legacyConfig = STRING.decode(reader)
        1001 -> forTesting = TestConfig.ADAPTER.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return DataSourceConfig3(
      name = name,
      targetBuffer = targetBuffer,
      traceDurationMs = traceDurationMs,
      stopTimeoutMs = stopTimeoutMs,
      enableExtraGuardrails = enableExtraGuardrails,
      sessionInitiator = sessionInitiator,
      tracingSessionId = tracingSessionId,
      ftraceConfig = ftraceConfig,
      inodeFileConfig = inodeFileConfig,
      processStatsConfig = processStatsConfig,
      sysStatsConfig = sysStatsConfig,
      heapprofdConfig = heapprofdConfig,
      javaHprofConfig = javaHprofConfig,
      androidPowerConfig = androidPowerConfig,
      androidLogConfig = androidLogConfig,
      gpuCounterConfig = gpuCounterConfig,
      packagesListConfig = packagesListConfig,
      perfEventConfig = perfEventConfig,
      vulkanMemoryConfig = vulkanMemoryConfig,
      trackEventConfig = trackEventConfig,
      androidPolledStateConfig = androidPolledStateConfig,
      chromeConfig = chromeConfig,
      interceptorConfig = interceptorConfig,
      legacyConfig = legacyConfig,
      forTesting = forTesting,
      unknownFields = unknownFields,
    )
  }

  /**
   * Redaction returns the same instance unchanged, so no field is cleared, including legacyConfig
   * and the nested configs.
   */
  override fun redact(value: DataSourceConfig3): DataSourceConfig3 = value
}
