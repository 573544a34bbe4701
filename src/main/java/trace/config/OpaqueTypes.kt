/*
 * Declares message classes that carry nothing but their unknown-field bytes, each paired with an
 * OpaqueAdapter built from its class and its one-argument constructor. Every class has the same
 * shape: a constructor that takes only a ByteString and passes it, with ADAPTER, to OpaqueMessage,
 * and a companion that holds that ADAPTER. A new opaque type needs both pieces, with the
 * constructor reference of its own class.
 */
package trace.config

import com.squareup.wire.ProtoAdapter
import okio.ByteString

// Messages the trace types name but of which no file reads a field; their bytes ride in unknownFields.

class UiState(unknownFields: ByteString = ByteString.EMPTY) : OpaqueMessage<UiState>(ADAPTER, unknownFields) {
  /**
   * The constructor reference ::UiState takes just the bytes, which are the only state the class
   * has. Any equals or toString comes from OpaqueMessage, since these classes define none of their
   * own.
   */
  companion object { @JvmField val ADAPTER: ProtoAdapter<UiState> = OpaqueAdapter(UiState::class, ::UiState) }
}

/**
 * The EMPTY default lets ProcessStatsEntry() stand for a message that has no bytes at all.
 */
class ProcessStatsEntry(unknownFields: ByteString = ByteString.EMPTY) :
  OpaqueMessage<ProcessStatsEntry>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<ProcessStatsEntry> = OpaqueAdapter(ProcessStatsEntry::class, ::ProcessStatsEntry)
  }
}

class ProducerFilter(unknownFields: ByteString = ByteString.EMPTY) : OpaqueMessage<ProducerFilter>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<ProducerFilter> = OpaqueAdapter(ProducerFilter::class, ::ProducerFilter)
  }
}

class IntervalConfig(unknownFields: ByteString = ByteString.EMPTY) : OpaqueMessage<IntervalConfig>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<IntervalConfig> = OpaqueAdapter(IntervalConfig::class, ::IntervalConfig)
  }
}

class AndroidPowerConfig(unknownFields: ByteString = ByteString.EMPTY) :
  OpaqueMessage<AndroidPowerConfig>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<AndroidPowerConfig> = OpaqueAdapter(AndroidPowerConfig::class, ::AndroidPowerConfig)
  }
}

class AndroidPolledStateConfig(unknownFields: ByteString = ByteString.EMPTY) :
  OpaqueMessage<AndroidPolledStateConfig>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<AndroidPolledStateConfig> =
      OpaqueAdapter(AndroidPolledStateConfig::class, ::AndroidPolledStateConfig)
  }
}

class GpuCounterConfig(unknownFields: ByteString = ByteString.EMPTY) : OpaqueMessage<GpuCounterConfig>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<GpuCounterConfig> = OpaqueAdapter(GpuCounterConfig::class, ::GpuCounterConfig)
  }
}

class JavaHprofConfig(unknownFields: ByteString = ByteString.EMPTY) : OpaqueMessage<JavaHprofConfig>(ADAPTER, unknownFields) {
  companion object {
    @JvmField val ADAPTER: ProtoAdapter<JavaHprofConfig> = OpaqueAdapter(JavaHprofConfig::class, ::JavaHprofConfig)
  }
}
