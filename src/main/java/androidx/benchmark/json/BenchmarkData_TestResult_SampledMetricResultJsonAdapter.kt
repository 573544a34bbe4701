/*
 * Reads and writes a SampledMetricResult as a JSON object with four percentile numbers under
 * "P50", "P90", "P95" and "P99", and an array of number arrays under "runs". fromJson fills
 * nullable locals while walking the object's keys, then builds the result once the object closes.
 * It throws when any of the five keys was absent or held null. toJson writes all five keys in that
 * same order, so output from this adapter carries every field.
 */
package androidx.benchmark.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import androidx.benchmark.json.BenchmarkData.TestResult.SampledMetricResult

public class BenchmarkData_TestResult_SampledMetricResultJsonAdapter(moshi: Moshi) : JsonAdapter<BenchmarkData.TestResult.SampledMetricResult>() {
  /**
   * Indexes 0 to 4 of this list are the cases of the when in fromJson, so inserting a key here
   * shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("P50", "P90", "P95", "P99",
      "runs")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "P50")

  /**
   * The element type is the boxed Double because a list cannot hold primitives. The result is a
   * list of lists such as [[1.0, 2.0], [3.0]], and inner lists may differ in length.
   */
  private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType)), emptySet(), "runs")

  override fun fromJson(reader: JsonReader): SampledMetricResult {
    var p50: Double? = null
    var p90: Double? = null
    var p95: Double? = null
    var p99: Double? = null
    var runs: List<List<Double>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys match exactly, so "p50" in lower case lands in the -1 branch and is skipped. That
      // leaves p50 null, and missingProperty fires below.
      when (reader.selectName(options)) {
        0 -> p50 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("P50", "P50", reader)
        1 -> p90 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("P90", "P90", reader)
        2 -> p95 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("P95", "P95", reader)
        3 -> p99 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("P99", "P99", reader)
        4 -> runs = listOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runs",
            "runs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SampledMetricResult(
        p50 = p50 ?: throw Util.missingProperty("P50", "P50", reader),
        p90 = p90 ?: throw Util.missingProperty("P90", "P90", reader),
        p95 = p95 ?: throw Util.missingProperty("P95", "P95", reader),
        p99 = p99 ?: throw Util.missingProperty("P99", "P99", reader),
        runs = runs ?: throw Util.missingProperty("runs", "runs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SampledMetricResult?) {
    // A null value is rejected rather than written as JSON null. A caller that wants null output
    // wraps this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("P50")
    doubleAdapter.toJson(writer, value_.p50)
    writer.name("P90")
    doubleAdapter.toJson(writer, value_.p90)
    writer.name("P95")
    doubleAdapter.toJson(writer, value_.p95)
    writer.name("P99")
    doubleAdapter.toJson(writer, value_.p99)
    writer.name("runs")
    listOfListOfDoubleAdapter.toJson(writer, value_.runs)
    writer.endObject()
  }

  /**
   * The capacity 66 is the exact length: 21 characters of prefix, 44 of class path and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("BenchmarkData.TestResult.SampledMetricResult").append(')')
  }
}
