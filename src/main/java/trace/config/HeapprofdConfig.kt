/*
 * Describes a heap profiling session as one immutable Wire protobuf message. Scalar settings are
 * nullable, with null meaning unset, while repeated settings are lists whose empty state means
 * unset. The init block passes each list parameter through immutableCopyOf before storing it, and
 * equals, hashCode and toString then read those stored fields rather than the constructor
 * arguments. The nested ContinuousDumpConfig takes part in all three through its own equals,
 * hashCode and toString, and unknownFields is compared and hashed alongside the declared fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

class HeapprofdConfig(
    @JvmField
    val samplingIntervalBytes: Long? = null,
    @JvmField
    val adaptiveSamplingShmemThreshold: Long? = null,
    @JvmField
    val adaptiveSamplingMaxSamplingIntervalBytes: Long? = null,
    processCmdline: List<String> = emptyList(),
    pid: List<Long> = emptyList(),
    targetInstalledBy: List<String> = emptyList(),
    heaps: List<String> = emptyList(),
    excludeHeaps: List<String> = emptyList(),
    @JvmField
    val streamAllocations: Boolean? = null,
    heapSamplingIntervals: List<Long> = emptyList(),
    @JvmField
    val allHeaps: Boolean? = null,
    @JvmField
    val all: Boolean? = null,
    @JvmField
    val minAnonymousMemoryKb: Int? = null,
    @JvmField
    val maxHeapprofdMemoryKb: Int? = null,
    @JvmField
    val maxHeapprofdCpuSecs: Long? = null,
    skipSymbolPrefix: List<String> = emptyList(),
    @JvmField
    val continuousDumpConfig: ContinuousDumpConfig? = null,
    @JvmField
    val shmemSizeBytes: Long? = null,
    @JvmField
    val blockClient: Boolean? = null,
    @JvmField
    val blockClientTimeoutUs: Int? = null,
    @JvmField
    val noStartup: Boolean? = null,
    @JvmField
    val noRunning: Boolean? = null,
    @JvmField
    val dumpAtMax: Boolean? = null,
    @JvmField
    val disableForkTeardown: Boolean? = null,
    @JvmField
    val disableVforkDetection: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<HeapprofdConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * The repeated settings are plain constructor parameters, not properties, and these matching
     * fields have no initializer, so init must assign each one. Adding a repeated field therefore
     * means adding a parameter, a declaration here and an assignment in init.
     */
    @JvmField
    val processCmdline: List<String>

    @JvmField
    val pid: List<Long>

    @JvmField
    val targetInstalledBy: List<String>

    @JvmField
    val heaps: List<String>

    @JvmField
    val excludeHeaps: List<String>

    @JvmField
    val heapSamplingIntervals: List<Long>

    @JvmField
    val skipSymbolPrefix: List<String>

    /**
     * Each list is handed to immutableCopyOf together with its proto field name, which is the same
     * snake_case name that toString prints.
     */
    init {
        this.processCmdline = immutableCopyOf("process_cmdline", processCmdline)
        this.pid = immutableCopyOf("pid", pid)
        this.targetInstalledBy = immutableCopyOf("target_installed_by", targetInstalledBy)
        this.heaps = immutableCopyOf("heaps", heaps)
        this.excludeHeaps = immutableCopyOf("exclude_heaps", excludeHeaps)
        this.heapSamplingIntervals = immutableCopyOf("heap_sampling_intervals", heapSamplingIntervals)
        this.skipSymbolPrefix = immutableCopyOf("skip_symbol_prefix", skipSymbolPrefix)
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<HeapprofdConfig> = HeapprofdConfigAdapter(FieldEncoding.LENGTH_DELIMITED, HeapprofdConfig::class, Syntax.PROTO_2, null)

        /**
         * Fixed serialization version for the Serializable Message base.
         */
        private const val serialVersionUID: Long = 0L
    }

    /**
     * Checks run in declaration order and stop at the first mismatch. Lists compare by content, so
     * configs built from different list objects with the same elements are equal, and an empty
     * list equals the default.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is HeapprofdConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (samplingIntervalBytes != other.samplingIntervalBytes) return false
        if (adaptiveSamplingShmemThreshold != other.adaptiveSamplingShmemThreshold) return false
        if (adaptiveSamplingMaxSamplingIntervalBytes != other.adaptiveSamplingMaxSamplingIntervalBytes) return false
        if (processCmdline != other.processCmdline) return false
        if (pid != other.pid) return false
        if (targetInstalledBy != other.targetInstalledBy) return false
        if (heaps != other.heaps) return false
        if (excludeHeaps != other.excludeHeaps) return false
        if (streamAllocations != other.streamAllocations) return false
        if (heapSamplingIntervals != other.heapSamplingIntervals) return false
        if (allHeaps != other.allHeaps) return false
        if (all != other.all) return false
        if (minAnonymousMemoryKb != other.minAnonymousMemoryKb) return false
        if (maxHeapprofdMemoryKb != other.maxHeapprofdMemoryKb) return false
        if (maxHeapprofdCpuSecs != other.maxHeapprofdCpuSecs) return false
        if (skipSymbolPrefix != other.skipSymbolPrefix) return false
        // Delegates to ContinuousDumpConfig.equals, so the nested message's unknown fields also
        // count.
        if (continuousDumpConfig != other.continuousDumpConfig) return false
        if (shmemSizeBytes != other.shmemSizeBytes) return false
        if (blockClient != other.blockClient) return false
        if (blockClientTimeoutUs != other.blockClientTimeoutUs) return false
        if (noStartup != other.noStartup) return false
        if (noRunning != other.noRunning) return false
        if (dumpAtMax != other.dumpAtMax) return false
        if (disableForkTeardown != other.disableForkTeardown) return false
        if (disableVforkDetection != other.disableVforkDetection) return false
        return true
    }

    /**
     * Folds unknownFields and then every field in declaration order as result*37 + h, with nulls
     * adding 0 and lists adding their content hash. The result is cached in the inherited hashCode
     * field, and a result of zero is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (samplingIntervalBytes?.hashCode() ?: 0)
            result = result * 37 + (adaptiveSamplingShmemThreshold?.hashCode() ?: 0)
            result = result * 37 + (adaptiveSamplingMaxSamplingIntervalBytes?.hashCode() ?: 0)
            // An empty list adds 1, the hash of an empty List, whereas an unset scalar adds 0, so
            // the two kinds of absence fold differently.
            result = result * 37 + processCmdline.hashCode()
            result = result * 37 + pid.hashCode()
            result = result * 37 + targetInstalledBy.hashCode()
            result = result * 37 + heaps.hashCode()
            result = result * 37 + excludeHeaps.hashCode()
            result = result * 37 + (streamAllocations?.hashCode() ?: 0)
            result = result * 37 + heapSamplingIntervals.hashCode()
            result = result * 37 + (allHeaps?.hashCode() ?: 0)
            result = result * 37 + (all?.hashCode() ?: 0)
            result = result * 37 + (minAnonymousMemoryKb?.hashCode() ?: 0)
            result = result * 37 + (maxHeapprofdMemoryKb?.hashCode() ?: 0)
            result = result * 37 + (maxHeapprofdCpuSecs?.hashCode() ?: 0)
            result = result * 37 + skipSymbolPrefix.hashCode()
            // Reuses the nested message's hashCode, which caches its own result the same way.
            result = result * 37 + (continuousDumpConfig?.hashCode() ?: 0)
            result = result * 37 + (shmemSizeBytes?.hashCode() ?: 0)
            result = result * 37 + (blockClient?.hashCode() ?: 0)
            result = result * 37 + (blockClientTimeoutUs?.hashCode() ?: 0)
            result = result * 37 + (noStartup?.hashCode() ?: 0)
            result = result * 37 + (noRunning?.hashCode() ?: 0)
            result = result * 37 + (dumpAtMax?.hashCode() ?: 0)
            result = result * 37 + (disableForkTeardown?.hashCode() ?: 0)
            result = result * 37 + (disableVforkDetection?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Hidden from Kotlin and always throws AssertionError, so changing any setting means
     * constructing a new HeapprofdConfig.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Emits only set fields, in declaration order, as snake_case name=value pairs. With only
     * pid=[12, 34] set, the output is HeapprofdConfig{pid=[12, 34]}, and with nothing set it is
     * HeapprofdConfig{}.
     */
    override fun toString() = buildList {
        if (samplingIntervalBytes != null) add("sampling_interval_bytes=$samplingIntervalBytes")
        if (adaptiveSamplingShmemThreshold != null) add("adaptive_sampling_shmem_threshold=$adaptiveSamplingShmemThreshold")
        if (adaptiveSamplingMaxSamplingIntervalBytes != null) add("adaptive_sampling_max_sampling_interval_bytes=$adaptiveSamplingMaxSamplingIntervalBytes")
        // String lists pass through Wire's sanitize before printing, while the Long lists pid and
        // heapSamplingIntervals print with plain List formatting.
        if (processCmdline.isNotEmpty()) add("process_cmdline=${sanitize(processCmdline)}")
        if (pid.isNotEmpty()) add("pid=$pid")
        if (targetInstalledBy.isNotEmpty()) add("target_installed_by=${sanitize(targetInstalledBy)}")
        if (heaps.isNotEmpty()) add("heaps=${sanitize(heaps)}")
        if (excludeHeaps.isNotEmpty()) add("exclude_heaps=${sanitize(excludeHeaps)}")
        if (streamAllocations != null) add("stream_allocations=$streamAllocations")
        if (heapSamplingIntervals.isNotEmpty()) add("heap_sampling_intervals=$heapSamplingIntervals")
        if (allHeaps != null) add("all_heaps=$allHeaps")
        if (all != null) add("all=$all")
        if (minAnonymousMemoryKb != null) add("min_anonymous_memory_kb=$minAnonymousMemoryKb")
        if (maxHeapprofdMemoryKb != null) add("max_heapprofd_memory_kb=$maxHeapprofdMemoryKb")
        if (maxHeapprofdCpuSecs != null) add("max_heapprofd_cpu_secs=$maxHeapprofdCpuSecs")
        if (skipSymbolPrefix.isNotEmpty()) add("skip_symbol_prefix=${sanitize(skipSymbolPrefix)}")
        // The nested config prints through its own toString, for example
        // continuous_dump_config=ContinuousDumpConfig{dump_interval_ms=500}.
        if (continuousDumpConfig != null) add("continuous_dump_config=$continuousDumpConfig")
        if (shmemSizeBytes != null) add("shmem_size_bytes=$shmemSizeBytes")
        if (blockClient != null) add("block_client=$blockClient")
        if (blockClientTimeoutUs != null) add("block_client_timeout_us=$blockClientTimeoutUs")
        if (noStartup != null) add("no_startup=$noStartup")
        if (noRunning != null) add("no_running=$noRunning")
        if (dumpAtMax != null) add("dump_at_max=$dumpAtMax")
        if (disableForkTeardown != null) add("disable_fork_teardown=$disableForkTeardown")
        if (disableVforkDetection != null) add("disable_vfork_detection=$disableVforkDetection")
    }.joinToString(prefix = "HeapprofdConfig{", separator = ", ", postfix = "}")
}
