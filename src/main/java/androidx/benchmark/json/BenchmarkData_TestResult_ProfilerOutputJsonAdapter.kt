/*
 * Converts a ProfilerOutput to and from a JSON object with the keys "type", "label" and
 * "filename", handing each value to an adapter taken from the supplied Moshi. fromJson collects
 * the three values in any key order into nullable locals and builds the object only after the
 * closing brace, so a single missing or null key fails the whole read. toJson writes the keys in a
 * fixed order.
 */
package androidx.benchmark.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import androidx.benchmark.json.BenchmarkData.TestResult.ProfilerOutput

public class BenchmarkData_TestResult_ProfilerOutputJsonAdapter(moshi: Moshi) : JsonAdapter<BenchmarkData.TestResult.ProfilerOutput>() {
  /**
   * The order of this list fixes the indexes that selectName returns in fromJson: 0 is "type", 1
   * is "label" and 2 is "filename".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "label", "filename")

  private val typeAdapter: JsonAdapter<ProfilerOutput.Type> = moshi.adapter(ProfilerOutput.Type::class.java, emptySet(), "type")

  /**
   * One String adapter serves both label and filename.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  override fun fromJson(reader: JsonReader): ProfilerOutput {
    var type: ProfilerOutput.Type? = null
    var label: String? = null
    var filename: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, its last value wins. An unknown key gives -1 and is skipped along
      // with its whole value, including any nested object.
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
            "filename", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks happen here rather than inside the loop, so the keys may come in any order.
    return ProfilerOutput(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        filename = filename ?: throw Util.missingProperty("filename", "filename", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfilerOutput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("filename")
    stringAdapter.toJson(writer, value_.filename)
    writer.endObject()
  }

  /**
   * The capacity 61 is the exact length of the result: 21 characters of prefix, 39 of class path
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("BenchmarkData.TestResult.ProfilerOutput").append(')')
  }
}
