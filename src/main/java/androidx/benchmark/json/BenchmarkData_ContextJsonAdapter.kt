/*
 * Converts BenchmarkData.Context to and from a JSON object with nine required keys. Each value is
 * handled by one of five field adapters created once from the moshi argument, and most of them
 * serve several fields. fromJson gathers values into nullable locals in any key order, then checks
 * every field when it calls the constructor. toJson writes the same nine keys in the order of
 * options.
 */
package androidx.benchmark.json

import N2.E_2
import N2.k_2
import N2.o_2
import N2.q_2
import N2.w_2
import O2.f
import h3.x_2

public class BenchmarkData_ContextJsonAdapter(
    moshi: E_2,
) : k_2<BenchmarkData.Context>() {
    /**
     * The position of each name sets its branch number in fromJson, from build = 0 to
     * compilationMode = 8. Adding a field needs a name here, a matching branch, a local and a
     * constructor argument, all kept in the same order.
     */
    private val options: o_2 = o_2.a("build", "cpuCoreCount",
            "cpuLocked", "cpuMaxFreqHz", "memTotalBytes", "sustainedPerformanceModeEnabled",
            "artMainlineVersion", "osCodenameAbbreviated", "compilationMode")

    private val buildAdapter: k_2<BenchmarkData.Context.Build> =
        moshi.b(BenchmarkData.Context.Build::class.java, x_2.a, "build")

    /**
     * This single adapter is requested for primitive int; the "cpuCoreCount" string names only the
     * first field that uses it.
     */
    private val intAdapter: k_2<Int> =
        moshi.b(Int::class.javaPrimitiveType, x_2.a, "cpuCoreCount")

    /**
     * Shared by cpuLocked and sustainedPerformanceModeEnabled.
     */
    private val booleanAdapter: k_2<Boolean> =
        moshi.b(Boolean::class.javaPrimitiveType, x_2.a, "cpuLocked")

    /**
     * Shared by cpuMaxFreqHz, memTotalBytes and artMainlineVersion, so all three use the same
     * primitive long handling.
     */
    private val longAdapter: k_2<Long> =
        moshi.b(Long::class.javaPrimitiveType, x_2.a, "cpuMaxFreqHz")

  /**
   * Shared by osCodenameAbbreviated and compilationMode.
   */
  private val stringAdapter: k_2<String> = moshi.b(String::class.java, x_2.a,
      "osCodenameAbbreviated")

    /**
     * Rejects a null value with NullPointerException before any output, so the object is never
     * partly written.
     */
    override fun toJson(writer: w_2, value: BenchmarkData.Context?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.p()
        writer.M("build")
        buildAdapter.toJson(writer, value.build)
        writer.M("cpuCoreCount")
        intAdapter.toJson(writer, value.cpuCoreCount)
        writer.M("cpuLocked")
        booleanAdapter.toJson(writer, value.cpuLocked)
        writer.M("cpuMaxFreqHz")
        longAdapter.toJson(writer, value.cpuMaxFreqHz)
        writer.M("memTotalBytes")
        longAdapter.toJson(writer, value.memTotalBytes)
        writer.M("sustainedPerformanceModeEnabled")
        booleanAdapter.toJson(writer, value.sustainedPerformanceModeEnabled)
        writer.M("artMainlineVersion")
        longAdapter.toJson(writer, value.artMainlineVersion)
        writer.M("osCodenameAbbreviated")
        stringAdapter.toJson(writer, value.osCodenameAbbreviated)
        writer.M("compilationMode")
        stringAdapter.toJson(writer, value.compilationMode)
        writer.L()
    }

    override fun fromJson(reader: q_2): BenchmarkData.Context {
        reader.p()
        var build: BenchmarkData.Context.Build? = null
        // The primitive fields are kept in nullable locals so that null can mean "key not seen
        // yet" until the constructor check.
        var cpuCoreCount: Int? = null
        var cpuLocked: Boolean? = null
        var cpuMaxFreqHz: Long? = null
        var memTotalBytes: Long? = null
        var sustainedPerformanceModeEnabled: Boolean? = null
        var artMainlineVersion: Long? = null
        var osCodenameAbbreviated: String? = null
        var compilationMode: String? = null
        while (reader.L()) {
            // Every branch from 0 to 8 throws at once if its adapter returns null. A key that
            // appears twice keeps its last value.
            when (reader.V(options)) {
                0 -> build = buildAdapter.fromJson(reader) ?: throw f.j("build", "build", reader)
                1 -> cpuCoreCount = intAdapter.fromJson(reader) ?: throw f.j("cpuCoreCount",
                    "cpuCoreCount", reader)
                2 -> cpuLocked = booleanAdapter.fromJson(reader) ?: throw f.j("cpuLocked",
                    "cpuLocked", reader)
                3 -> cpuMaxFreqHz = longAdapter.fromJson(reader) ?: throw f.j("cpuMaxFreqHz",
                    "cpuMaxFreqHz", reader)
                4 -> memTotalBytes = longAdapter.fromJson(reader) ?: throw f.j("memTotalBytes",
                    "memTotalBytes", reader)
                5 -> sustainedPerformanceModeEnabled = booleanAdapter.fromJson(reader) ?: throw f.j("sustainedPerformanceModeEnabled",
                    "sustainedPerformanceModeEnabled", reader)
                6 -> artMainlineVersion = longAdapter.fromJson(reader) ?: throw f.j("artMainlineVersion",
                    "artMainlineVersion", reader)
                7 -> osCodenameAbbreviated = stringAdapter.fromJson(reader) ?: throw f.j("osCodenameAbbreviated",
                    "osCodenameAbbreviated", reader)
                8 -> compilationMode = stringAdapter.fromJson(reader) ?: throw f.j("compilationMode",
                    "compilationMode", reader)
                -1 -> {
                    // Unknown keys reach this branch and assign nothing, so they never change the
                    // result.
                    reader.X()
                    reader.Y()
                }
            }
        }
        reader.K()
        // Every field is required, and the arguments are checked in the order listed. For example,
        // if both cpuLocked and compilationMode are missing, the error names cpuLocked, because it
        // is checked first.
        return BenchmarkData.Context(
            build = build ?: throw f.e("build", "build", reader),
            cpuCoreCount = cpuCoreCount ?: throw f.e("cpuCoreCount", "cpuCoreCount",
                reader),
            cpuLocked = cpuLocked ?: throw f.e("cpuLocked", "cpuLocked", reader),
            cpuMaxFreqHz = cpuMaxFreqHz ?: throw f.e("cpuMaxFreqHz", "cpuMaxFreqHz",
                reader),
            memTotalBytes = memTotalBytes ?: throw f.e("memTotalBytes", "memTotalBytes",
                reader),
            sustainedPerformanceModeEnabled = sustainedPerformanceModeEnabled ?: throw f.e("sustainedPerformanceModeEnabled", "sustainedPerformanceModeEnabled", reader),
            artMainlineVersion = artMainlineVersion ?: throw f.e("artMainlineVersion", "artMainlineVersion", reader),
            osCodenameAbbreviated = osCodenameAbbreviated ?: throw f.e("osCodenameAbbreviated", "osCodenameAbbreviated", reader),
            compilationMode = compilationMode ?: throw f.e("compilationMode", "compilationMode", reader)
        )
    }

    /**
     * 43 = 21 for "GeneratedJsonAdapter(" + 21 for "BenchmarkData.Context" + 1 for ')'.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BenchmarkData.Context").append(')')
    }
}
