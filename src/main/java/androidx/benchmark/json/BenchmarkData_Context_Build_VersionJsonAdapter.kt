/*
 * Converts BenchmarkData.Context.Build.Version to and from a JSON object with two required keys,
 * codename as a string and sdk as a primitive int. fromJson accepts the keys in either order, and
 * toJson writes codename first.
 */
package androidx.benchmark.json

import N2.E_2
import N2.k_2
import N2.o_2
import N2.q_2
import N2.w_2
import O2.f
import h3.x_2

public class BenchmarkData_Context_Build_VersionJsonAdapter(
    moshi: E_2,
) : k_2<BenchmarkData.Context.Build.Version>() {

    private val options: o_2 = o_2.a("codename", "sdk")

    private val stringAdapter: k_2<String> = moshi.b(String::class.java, x_2.a, "codename")

    /**
     * Requested for the primitive int type, so sdk has no null form, and fromJson enforces this.
     */
    private val intAdapter: k_2<Int> = moshi.b(Int::class.javaPrimitiveType, x_2.a, "sdk")

    override fun toJson(writer: w_2, value: BenchmarkData.Context.Build.Version?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.p()
        writer.M("codename")
        stringAdapter.toJson(writer, value.codename)
        writer.M("sdk")
        intAdapter.toJson(writer, value.sdk)
        writer.L()
    }

    override fun fromJson(reader: q_2): BenchmarkData.Context.Build.Version {
        reader.p()
        var codename: String? = null
        var sdk: Int? = null
        while (reader.L()) {
            // Branch 0 is codename and 1 is sdk, matching options. A null for either one throws at
            // once.
            when (reader.V(options)) {
                0 -> codename = stringAdapter.fromJson(reader) ?: throw f.j("codename", "codename",
                    reader)
                1 -> sdk = intAdapter.fromJson(reader) ?: throw f.j("sdk", "sdk", reader)
                -1 -> {
                    // Other keys assign nothing.
                    reader.X()
                    reader.Y()
                }
            }
        }
        reader.K()
        // If both keys are missing, the error names codename, because it is checked first.
        return BenchmarkData.Context.Build.Version(
            codename = codename ?: throw f.e("codename", "codename", reader),
            sdk = sdk ?: throw f.e("sdk", "sdk", reader)
        )
    }

    /**
     * 57 = 21 for "GeneratedJsonAdapter(" + 35 for "BenchmarkData.Context.Build.Version" + 1 for
     * ')'.
     */
    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("BenchmarkData.Context.Build.Version").append(')')
    }
}
