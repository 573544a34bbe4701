/*
 * Converts BenchmarkData.TestResult to and from a JSON object with ten keys. The first six are
 * required and the last four are optional. Required fields use adapters requested for primitive or
 * non-null types and throw on a null or missing value. Optional fields use adapters requested for
 * boxed or nullable types and may end up null. fromJson reads the keys in any order, and toJson
 * always writes all ten in options order.
 */
package androidx.benchmark.json

import N2.E_2
import N2.J_2
import N2.k_2
import N2.o_2
import N2.q_2
import N2.w_2
import O2.f
import h3.x_2

public class BenchmarkData_TestResultJsonAdapter(
  moshi: E_2,
) : k_2<BenchmarkData.TestResult>() {
    /**
     * Branch numbers in fromJson come from this order: name = 0 through profilerOutputs = 9.
     * Indices 0–5 are the required fields and 6–9 the optional ones.
     */
    private val options: o_2 = o_2.a("name", "params", "className", "totalRunTimeNs", "metrics", "sampledMetrics", "warmupIterations", "repeatIterations", "thermalThrottleSleepSeconds", "profilerOutputs")

    /**
     * Shared by name and className.
     */
    private val stringAdapter: k_2<String> = moshi.b(String::class.java, x_2.a, "name")

    /**
     * Used for params. Its key and value types are given together to J_2.f.
     */
    private val mapOfStringStringAdapter: k_2<Map<String, String>> = moshi.b(J_2.f(Map::class.java, String::class.java, String::class.java), x_2.a, "params")

    /**
     * Requested for primitive long and used only for totalRunTimeNs, which is required.
     */
    private val longAdapter: k_2<Long> = moshi.b(Long::class.javaPrimitiveType, x_2.a, "totalRunTimeNs")

    private val mapOfStringSingleMetricResultAdapter: k_2<Map<String, BenchmarkData.TestResult.SingleMetricResult>> = moshi.b(J_2.f(Map::class.java, String::class.java, BenchmarkData.TestResult.SingleMetricResult::class.java), x_2.a, "metrics")

    private val mapOfStringSampledMetricResultAdapter: k_2<Map<String, BenchmarkData.TestResult.SampledMetricResult>> = moshi.b(J_2.f(Map::class.java, String::class.java, BenchmarkData.TestResult.SampledMetricResult::class.java), x_2.a, "sampledMetrics")

    /**
     * Int::class.javaObjectType is java.lang.Integer, not primitive int, so this adapter's result
     * is read as Int?. It is shared by warmupIterations and repeatIterations.
     */
    private val nullableIntAdapter: k_2<Int?> = moshi.b(Int::class.javaObjectType, x_2.a, "warmupIterations")

    /**
     * Uses the boxed java.lang.Long, so thermalThrottleSleepSeconds may be null.
     */
    private val nullableLongAdapter: k_2<Long?> = moshi.b(Long::class.javaObjectType, x_2.a, "thermalThrottleSleepSeconds")

    /**
     * Typed as a nullable list, so a null result is stored as-is, not rejected.
     */
    private val nullableListOfProfilerOutputAdapter: k_2<List<BenchmarkData.TestResult.ProfilerOutput>?> = moshi.b(J_2.f(List::class.java, BenchmarkData.TestResult.ProfilerOutput::class.java), x_2.a, "profilerOutputs")

    /**
     * A null TestResult throws NullPointerException. Null optional fields inside it are still
     * written, through their nullable adapters.
     */
    override fun toJson(writer: w_2, value: BenchmarkData.TestResult?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.p()
        writer.M("name")
        stringAdapter.toJson(writer, value.name)
        writer.M("params")
        mapOfStringStringAdapter.toJson(writer, value.params)
        writer.M("className")
        stringAdapter.toJson(writer, value.className)
        writer.M("totalRunTimeNs")
        longAdapter.toJson(writer, value.totalRunTimeNs)
        writer.M("metrics")
        mapOfStringSingleMetricResultAdapter.toJson(writer, value.metrics)
        writer.M("sampledMetrics")
        mapOfStringSampledMetricResultAdapter.toJson(writer, value.sampledMetrics)
        writer.M("warmupIterations")
        nullableIntAdapter.toJson(writer, value.warmupIterations)
        writer.M("repeatIterations")
        nullableIntAdapter.toJson(writer, value.repeatIterations)
        writer.M("thermalThrottleSleepSeconds")
        nullableLongAdapter.toJson(writer, value.thermalThrottleSleepSeconds)
        writer.M("profilerOutputs")
        nullableListOfProfilerOutputAdapter.toJson(writer, value.profilerOutputs)
        writer.L()
    }

    override fun fromJson(reader: q_2): BenchmarkData.TestResult {
        reader.p()
        var name: String? = null
        var params: Map<String, String>? = null
        var className: String? = null
        var totalRunTimeNs: Long? = null
        var metrics: Map<String, BenchmarkData.TestResult.SingleMetricResult>? = null
        var sampledMetrics: Map<String, BenchmarkData.TestResult.SampledMetricResult>? = null
        var warmupIterations: Int? = null
        var repeatIterations: Int? = null
        var thermalThrottleSleepSeconds: Long? = null
        var profilerOutputs: List<BenchmarkData.TestResult.ProfilerOutput>? = null
        while (reader.L()) {
            // Branches 0–5 throw at once on a null value. Branches 6–9 store whatever their
            // adapter returns, including null. In every branch, a repeated key keeps its last
            // value.
            when (reader.V(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw f.j("name", "name", reader)
                1 -> params = mapOfStringStringAdapter.fromJson(reader) ?: throw f.j("params", "params", reader)
                2 -> className = stringAdapter.fromJson(reader) ?: throw f.j("className", "className", reader)
                3 -> totalRunTimeNs = longAdapter.fromJson(reader) ?: throw f.j("totalRunTimeNs", "totalRunTimeNs", reader)
                4 -> metrics = mapOfStringSingleMetricResultAdapter.fromJson(reader) ?: throw f.j("metrics", "metrics", reader)
                5 -> sampledMetrics = mapOfStringSampledMetricResultAdapter.fromJson(reader) ?: throw f.j("sampledMetrics", "sampledMetrics", reader)
                6 -> warmupIterations = nullableIntAdapter.fromJson(reader)
                7 -> repeatIterations = nullableIntAdapter.fromJson(reader)
                8 -> thermalThrottleSleepSeconds = nullableLongAdapter.fromJson(reader)
                9 -> profilerOutputs = nullableListOfProfilerOutputAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside options assign nothing and do not affect the result.
                    reader.X()
                    reader.Y()
                }
            }
        }
        reader.K()
        // The six required fields are checked in the listed order, and the four optional ones are
        // passed as read. For example, input with only name, params, className, totalRunTimeNs and
        // metrics fails on sampledMetrics. Input that also has sampledMetrics succeeds, with all
        // four optional fields null.
        return BenchmarkData.TestResult(
            name = name ?: throw f.e("name", "name", reader),
            params = params ?: throw f.e("params", "params", reader),
            className = className ?: throw f.e("className", "className", reader),
            totalRunTimeNs = totalRunTimeNs ?: throw f.e("totalRunTimeNs", "totalRunTimeNs", reader),
            metrics = metrics ?: throw f.e("metrics", "metrics", reader),
            sampledMetrics = sampledMetrics ?: throw f.e("sampledMetrics", "sampledMetrics", reader),
            warmupIterations = warmupIterations,
            repeatIterations = repeatIterations,
            thermalThrottleSleepSeconds = thermalThrottleSleepSeconds,
            profilerOutputs = profilerOutputs
        )
    }

    /**
     * 46 = 21 for "GeneratedJsonAdapter(" + 24 for "BenchmarkData.TestResult" + 1 for ')'.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BenchmarkData.TestResult").append(')')
    }
}
