/*
 * Models a benchmark results document as nested data classes that Moshi reads and writes through
 * generated adapters. Device and run context sit at the top, followed by one TestResult per
 * benchmark with its metrics and outputs.
 */
package androidx.benchmark.json

import com.squareup.moshi.JsonClass

// Mirrors androidx.benchmark's BenchmarkData (the results JSON) with the fields its adapters read and write;
// @JsonClass makes Moshi pick the adapters beside it (BenchmarkData_TestResultJsonAdapter, ...).
@JsonClass(generateAdapter = true)
data class BenchmarkData(val context: Context, val benchmarks: List<TestResult>) {
    /**
     * Describes the device and the run conditions under which the results were taken.
     */
    @JsonClass(generateAdapter = true)
    data class Context(
        val build: Build, val cpuCoreCount: Int, val cpuLocked: Boolean, val cpuMaxFreqHz: Long, val memTotalBytes: Long,
        val sustainedPerformanceModeEnabled: Boolean, val artMainlineVersion: Long, val osCodenameAbbreviated: String,
        val compilationMode: String,
    ) {
        @JsonClass(generateAdapter = true)
        data class Build(
            val brand: String, val device: String, val fingerprint: String, val id: String, val model: String,
            val type: String, val version: Version,
        ) {
            @JsonClass(generateAdapter = true)
            data class Version(val codename: String, val sdk: Int)
        }
    }

    /**
     * Non-null fields must be present in the JSON or the adapter reports a missing property; the
     * four nullable ones may be absent and read as null.
     */
    @JsonClass(generateAdapter = true)
    data class TestResult(
        val name: String, val params: Map<String, String>, val className: String, val totalRunTimeNs: Long,
        val metrics: Map<String, SingleMetricResult>, val sampledMetrics: Map<String, SampledMetricResult>,
        val warmupIterations: Int?, val repeatIterations: Int?, val thermalThrottleSleepSeconds: Long?,
        val profilerOutputs: List<ProfilerOutput>?,
    ) {
        @JsonClass(generateAdapter = true)
        data class SingleMetricResult(val minimum: Double, val maximum: Double, val median: Double, val runs: List<Double>)

        @JsonClass(generateAdapter = true)
        data class SampledMetricResult(val p50: Double, val p90: Double, val p95: Double, val p99: Double, val runs: List<List<Double>>)

        @JsonClass(generateAdapter = true)
        data class ProfilerOutput(val type: Type, val label: String, val filename: String) {
            /**
             * Moshi matches enum values by constant name, so these three names must appear in the
             * JSON exactly as written.
             */
            enum class Type { MethodTrace, StackSamplingTrace, PerfettoTrace }
        }
    }
}
