/*
 * Checks Moshi's generated adapters for BenchmarkData. A fully populated value must serialize and
 * parse back equal, and a Version whose required sdk is absent must fail with Moshi's path-bearing
 * message. A Moshi instance with no added adapters is enough, so the generated adapter classes
 * have to be on the test classpath.
 */
package androidx.benchmark.json

import androidx.benchmark.json.BenchmarkData.Context
import androidx.benchmark.json.BenchmarkData.TestResult
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BenchmarkDataJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun benchmarkDataRoundTrips() {
        val data = BenchmarkData(
            Context(
                Context.Build("google", "oriole", "google/oriole:14", "UQ1A", "Pixel 6", "user", Context.Build.Version("REL", 34)),
                8, false, 2_802_000_000, 7_900_000_000, false, 341_000_000, "U", "speed",
            ),
            listOf(
                TestResult(
                    "scrollFeed", mapOf("rows" to "50"), "com.app.screenlog.FeedBenchmark", 1_500_000_000,
                    mapOf("timeNs" to TestResult.SingleMetricResult(10.0, 30.5, 20.0, listOf(10.0, 20.0, 30.5))),
                    mapOf("frameDurationCpuMs" to TestResult.SampledMetricResult(4.0, 9.0, 11.5, 16.0, listOf(listOf(4.0, 9.0), listOf(16.0)))),
                    3, null, 0, listOf(TestResult.ProfilerOutput(TestResult.ProfilerOutput.Type.MethodTrace, "Trace", "feed.trace")),
                ),
            ),
        )
        val adapter = moshi.adapter(BenchmarkData::class.java)
        // The string shows that Moshi picked the generated adapter rather than reflection, and
        // that this adapter is wrapped to accept null.
        assertEquals("GeneratedJsonAdapter(BenchmarkData).nullSafe()", adapter.toString())
        val json = adapter.toJson(data)
        // Moshi leaves nulls out by default. The argument passed as null must therefore produce no
        // repeatIterations key, while the sampled metric's first number appears under P50.
        assertTrue(json, json.contains("\"P50\":4.0") && !json.contains("repeatIterations"))
        assertEquals(data, adapter.fromJson(json))
    }

    @Test
    fun aMissingRequiredFieldFails() {
        val error = assertThrows(JsonDataException::class.java) {
            moshi.adapter(Context.Build.Version::class.java).fromJson("""{"codename":"REL"}""")
        }
        // $ is Moshi's path for the document root, where the absent key sits.
        assertEquals("Required value 'sdk' missing at $", error.message)
    }
}
