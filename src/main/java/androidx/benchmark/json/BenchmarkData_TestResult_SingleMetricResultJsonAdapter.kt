/*
 * Maps a SingleMetricResult to a JSON object with "minimum", "maximum", "median" and a flat number
 * array "runs", and back. Parsing keeps each key in a nullable local and skips unknown keys. After
 * endObject, any local that is still null becomes a missingProperty error naming that key, while a
 * key present with a null value fails at once through unexpectedNull. Writing emits the four keys
 * in order, passing the numbers to the primitive double adapter and the list to a boxed-Double
 * list adapter, both fetched once at construction.
 */
package androidx.benchmark.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import androidx.benchmark.json.BenchmarkData.TestResult.SingleMetricResult

public class BenchmarkData_TestResult_SingleMetricResultJsonAdapter(moshi: Moshi) : JsonAdapter<BenchmarkData.TestResult.SingleMetricResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimum", "maximum", "median",
      "runs")

  /**
   * This adapter is shared by minimum, maximum and median, although the third argument names only
   * "minimum" for Moshi's lookup.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "minimum")

  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "runs")

  override fun fromJson(reader: JsonReader): SingleMetricResult {
    var minimum: Double? = null
    var maximum: Double? = null
    var median: Double? = null
    var runs: List<Double>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"median":2.0,"extra":[1],"minimum":1.0,"maximum":3.0,"runs":[1.0,2.0,3.0]}
      // selects 2, -1, 0, 1 and 3 in turn, and the "extra" array is skipped whole.
      when (reader.selectName(options)) {
        0 -> minimum = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum",
            "minimum", reader)
        1 -> maximum = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum",
            "maximum", reader)
        2 -> median = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("median", "median",
            reader)
        3 -> runs = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runs", "runs",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-key checks come after the object is fully read, so each key may appear anywhere
    // in it.
    reader.endObject()
    return SingleMetricResult(
        minimum = minimum ?: throw Util.missingProperty("minimum", "minimum", reader),
        maximum = maximum ?: throw Util.missingProperty("maximum", "maximum", reader),
        median = median ?: throw Util.missingProperty("median", "median", reader),
        runs = runs ?: throw Util.missingProperty("runs", "runs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SingleMetricResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimum")
    doubleAdapter.toJson(writer, value_.minimum)
    writer.name("maximum")
    doubleAdapter.toJson(writer, value_.maximum)
    writer.name("median")
    doubleAdapter.toJson(writer, value_.median)
    writer.name("runs")
    listOfDoubleAdapter.toJson(writer, value_.runs)
    writer.endObject()
  }

  /**
   * The capacity 65 is the exact length: 21 characters of prefix, 43 of class path and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("BenchmarkData.TestResult.SingleMetricResult").append(')')
  }
}
