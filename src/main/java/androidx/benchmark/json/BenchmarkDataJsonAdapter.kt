/*
 * Converts a BenchmarkData object to and from a JSON object with two keys, context and benchmarks,
 * passing each value to an adapter taken from the moshi argument at construction. toJson writes
 * both keys in a fixed order, while fromJson accepts them in any order and builds the object only
 * after the whole object is read, so both keys are required and must be non-null.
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

public class BenchmarkDataJsonAdapter(
    moshi: E_2,
) : k_2<BenchmarkData>() {
    private val options: o_2 = o_2.a("context", "benchmarks")

    private val contextAdapter: k_2<BenchmarkData.Context> =
        moshi.b(BenchmarkData.Context::class.java, x_2.a, "context")

    private val listOfTestResultAdapter: k_2<List<BenchmarkData.TestResult>> =
      moshi.b(
          J_2.f(List::class.java, BenchmarkData.TestResult::class.java),
          x_2.a, "benchmarks")

    /**
     * A null value throws NullPointerException before anything is written.
     */
    override fun toJson(writer: w_2, value: BenchmarkData?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.p()
        writer.M("context")
        contextAdapter.toJson(writer, value.context)
        writer.M("benchmarks")
        listOfTestResultAdapter.toJson(writer, value.benchmarks)
        writer.L()
    }

    override fun fromJson(reader: q_2): BenchmarkData {
        reader.p()
        var context: BenchmarkData.Context? = null
        var benchmarks: List<BenchmarkData.TestResult>? = null
        while (reader.L()) {
            // Branch numbers follow the name order in options, with 0 for context and 1 for
            // benchmarks. A repeated key overwrites the earlier value, and an explicit null throws
            // at once.
            when (reader.V(options)) {
                0 -> context = contextAdapter.fromJson(reader) ?: throw f.j("context",
                    "context", reader)
                1 -> benchmarks = listOfTestResultAdapter.fromJson(reader) ?: throw f.j("benchmarks",
                    "benchmarks", reader)
                -1 -> {
                    reader.X()
                    reader.Y()
                }
            }
        }
        reader.K()
        // A key missing from the input leaves its local null and throws here through f.e, not
        // through the f.j used in the loop.
        return BenchmarkData(
            context = context ?: throw f.e("context", "context", reader),
            benchmarks = benchmarks ?: throw f.e("benchmarks", "benchmarks", reader)
        )
    }

    /**
     * Capacity 35 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 13 of
     * "BenchmarkData" and 1 for ')'.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BenchmarkData").append(')')
    }
}
