/*
 * Holds one data source's trace configuration as an immutable Wire message with proto2 optional
 * fields, and gives it value semantics. Each field is nullable, and null means the field was
 * absent on the wire. equals, hashCode and toString all skip or zero out absent fields the same
 * way, and hashCode caches its result in the base Message. Encoding and decoding go through the
 * shared ADAPTER in the companion object, which the constructor hands to Message so each instance
 * can serialize itself.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Every property defaults to null, so a caller sets only the fields it needs. unknownFields
 * carries the bytes of tags the adapter did not recognize, so re-encoding a decoded instance keeps
 * them instead of dropping them.
 */
class DataSourceConfig3(
		val name: String? = null,
		val targetBuffer: Int? = null,
		val traceDurationMs: Int? = null,
		val stopTimeoutMs: Int? = null,
		val enableExtraGuardrails: Boolean? = null,
		val sessionInitiator: SessionInitiator? = null,
		val tracingSessionId: Long? = null,
		val ftraceConfig: FtraceConfig? = null,
		val inodeFileConfig: InodeFileConfig? = null,
		val processStatsConfig: ProcessStatsConfig2? = null,
		val sysStatsConfig: ProcessStats? = null,
		val heapprofdConfig: HeapprofdConfig? = null,
		val javaHprofConfig: JavaHprofConfig? = null,
		val androidPowerConfig: AndroidPowerConfig? = null,
		val androidLogConfig: AndroidLogConfig? = null,
		val gpuCounterConfig: GpuCounterConfig? = null,
		val packagesListConfig: PackagesListConfig? = null,
		val perfEventConfig: PerfEventConfig? = null,
		val vulkanMemoryConfig: VulkanMemoryConfig? = null,
		val trackEventConfig: TrackEventConfig? = null,
		val androidPolledStateConfig: AndroidPolledStateConfig? = null,
		val chromeConfig: ChromeConfig? = null,
		val interceptorConfig: InterceptorConfig? = null,
		val legacyConfig: String? = null,
		val forTesting: TestConfig? = null,
		unknownFields: ByteString = ByteString.EMPTY
				) : Message<DataSourceConfig3, Nothing>(ADAPTER, unknownFields)
{
	/**
	 * Always throws, so instances can only be made through the constructor or by decoding with
	 * ADAPTER.
	 */
	override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
	override fun equals(other: Any?): Boolean
	{
		if (other === this) return true
		if (other !is DataSourceConfig3) return false
		// unknownFields is compared first, so two configs with identical known fields but
		// different unrecognized bytes are unequal. Each remaining field uses == on nullable
		// values, so null equals only null.
		if (unknownFields != other.unknownFields) return false
		if (name != other.name) return false
		if (targetBuffer != other.targetBuffer) return false
		if (traceDurationMs != other.traceDurationMs) return false
		if (stopTimeoutMs != other.stopTimeoutMs) return false
		if (enableExtraGuardrails != other.enableExtraGuardrails) return false
		if (sessionInitiator != other.sessionInitiator) return false
		if (tracingSessionId != other.tracingSessionId) return false
		if (ftraceConfig != other.ftraceConfig) return false
		if (inodeFileConfig != other.inodeFileConfig) return false
		if (processStatsConfig != other.processStatsConfig) return false
		if (sysStatsConfig != other.sysStatsConfig) return false
		if (heapprofdConfig != other.heapprofdConfig) return false
		if (javaHprofConfig != other.javaHprofConfig) return false
		if (androidPowerConfig != other.androidPowerConfig) return false
		if (androidLogConfig != other.androidLogConfig) return false
		if (gpuCounterConfig != other.gpuCounterConfig) return false
		if (packagesListConfig != other.packagesListConfig) return false
		if (perfEventConfig != other.perfEventConfig) return false
		if (vulkanMemoryConfig != other.vulkanMemoryConfig) return false
		if (trackEventConfig != other.trackEventConfig) return false
		if (androidPolledStateConfig != other.androidPolledStateConfig) return false
		if (chromeConfig != other.chromeConfig) return false
		if (interceptorConfig != other.interceptorConfig) return false
		if (legacyConfig != other.legacyConfig) return false
		if (forTesting != other.forTesting) return false
		return true
	}
	
	override fun hashCode(): Int
	{
		var result = super.hashCode
		// A stored value of 0 means not yet computed. If the mix itself comes out as 0, it is
		// recomputed on every call, which costs time but gives the same answer.
		if (result == 0)
		{
			result = unknownFields.hashCode()
			// Each step multiplies by 37 and adds the field's hash, or 0 for null, so the order of
			// fields matters. For example, starting from r with name null and targetBuffer 2, the
			// value becomes (r*37+0)*37+2, since an Int hashes to itself; overflow simply wraps.
			result = result * 37 + (name?.hashCode() ?: 0)
			result = result * 37 + (targetBuffer?.hashCode() ?: 0)
			result = result * 37 + (traceDurationMs?.hashCode() ?: 0)
			result = result * 37 + (stopTimeoutMs?.hashCode() ?: 0)
			result = result * 37 + (enableExtraGuardrails?.hashCode() ?: 0)
			result = result * 37 + (sessionInitiator?.hashCode() ?: 0)
			result = result * 37 + (tracingSessionId?.hashCode() ?: 0)
			result = result * 37 + (ftraceConfig?.hashCode() ?: 0)
			result = result * 37 + (inodeFileConfig?.hashCode() ?: 0)
			result = result * 37 + (processStatsConfig?.hashCode() ?: 0)
			result = result * 37 + (sysStatsConfig?.hashCode() ?: 0)
			result = result * 37 + (heapprofdConfig?.hashCode() ?: 0)
			result = result * 37 + (javaHprofConfig?.hashCode() ?: 0)
			result = result * 37 + (androidPowerConfig?.hashCode() ?: 0)
			result = result * 37 + (androidLogConfig?.hashCode() ?: 0)
			result = result * 37 + (gpuCounterConfig?.hashCode() ?: 0)
			result = result * 37 + (packagesListConfig?.hashCode() ?: 0)
			result = result * 37 + (perfEventConfig?.hashCode() ?: 0)
			result = result * 37 + (vulkanMemoryConfig?.hashCode() ?: 0)
			result = result * 37 + (trackEventConfig?.hashCode() ?: 0)
			result = result * 37 + (androidPolledStateConfig?.hashCode() ?: 0)
			result = result * 37 + (chromeConfig?.hashCode() ?: 0)
			result = result * 37 + (interceptorConfig?.hashCode() ?: 0)
			result = result * 37 + (legacyConfig?.hashCode() ?: 0)
			result = result * 37 + (forTesting?.hashCode() ?: 0)
			// Caching relies on every property being a val, so the computed hash stays valid for
			// the instance's lifetime.
			super.hashCode = result
		}
		return result
	}
	
	override fun toString(): String
	{
		val result = mutableListOf<String>()
		// Only non-null fields are listed, in declaration order, under their proto field names.
		// The two String fields go through sanitize, while nested messages print through their own
		// toString.
		if (name != null) result += """name=${sanitize(name)}"""
		if (targetBuffer != null) result += """target_buffer=$targetBuffer"""
		if (traceDurationMs != null) result += """trace_duration_ms=$traceDurationMs"""
		if (stopTimeoutMs != null) result += """stop_timeout_ms=$stopTimeoutMs"""
		if (enableExtraGuardrails != null) result += """enable_extra_guardrails=$enableExtraGuardrails"""
		if (sessionInitiator != null) result += """session_initiator=$sessionInitiator"""
		if (tracingSessionId != null) result += """tracing_session_id=$tracingSessionId"""
		if (ftraceConfig != null) result += """ftrace_config=$ftraceConfig"""
		if (inodeFileConfig != null) result += """inode_file_config=$inodeFileConfig"""
		if (processStatsConfig != null) result += """process_stats_config=$processStatsConfig"""
		if (sysStatsConfig != null) result += """sys_stats_config=$sysStatsConfig"""
		if (heapprofdConfig != null) result += """heapprofd_config=$heapprofdConfig"""
		if (javaHprofConfig != null) result += """java_hprof_config=$javaHprofConfig"""
		if (androidPowerConfig != null) result += """android_power_config=$androidPowerConfig"""
		if (androidLogConfig != null) result += """android_log_config=$androidLogConfig"""
		if (gpuCounterConfig != null) result += """gpu_counter_config=$gpuCounterConfig"""
		if (packagesListConfig != null) result += """packages_list_config=$packagesListConfig"""
		if (perfEventConfig != null) result += """perf_event_config=$perfEventConfig"""
		if (vulkanMemoryConfig != null) result += """vulkan_memory_config=$vulkanMemoryConfig"""
		if (trackEventConfig != null) result += """track_event_config=$trackEventConfig"""
		if (androidPolledStateConfig != null) result += """android_polled_state_config=$androidPolledStateConfig"""
		if (chromeConfig != null) result += """chrome_config=$chromeConfig"""
		if (interceptorConfig != null) result += """interceptor_config=$interceptorConfig"""
		if (legacyConfig != null) result += """legacy_config=${sanitize(legacyConfig)}"""
		if (forTesting != null) result += """for_testing=$forTesting"""
		// With no fields set the output is just DataSourceConfig{}, and the prefix is fixed text
		// rather than the Kotlin class name.
		return result.joinToString(prefix = "DataSourceConfig{", separator = ", ", postfix = "}")
	}
	
	companion object
	{
		// Fixed version id for Java serialization of the message.
		private const val serialVersionUID: Long = 0L
		// @JvmField exposes ADAPTER as a static field so Java code reads it directly. It is built
		// once with length-delimited encoding, as embedded messages use, and proto2 syntax,
		// matching the nullable optional fields above.
		@JvmField
		val ADAPTER: DataSourceConfigAdapter3 = DataSourceConfigAdapter3(FieldEncoding.LENGTH_DELIMITED, DataSourceConfig3::class, Syntax.PROTO_2, null)
	}
}
