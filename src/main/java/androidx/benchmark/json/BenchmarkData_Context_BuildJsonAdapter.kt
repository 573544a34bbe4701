/*
 * Converts BenchmarkData.Context.Build to and from a JSON object with six string keys and a nested
 * version object. One string adapter serves all six text fields, and a separate adapter handles
 * version. fromJson reads keys in any order into nullable locals and requires all seven when it
 * builds the result, while toJson writes them in options order.
 */
package androidx.benchmark.json

import N2.E_2
import N2.k_2
import N2.o_2
import N2.q_2
import N2.w_2
import O2.f
import h3.x_2

public class BenchmarkData_Context_BuildJsonAdapter(
  moshi: E_2,
) : k_2<BenchmarkData.Context.Build>() {

    /**
     * The name order sets the branch numbers in fromJson: brand = 0 through version = 6.
     */
    private val options: o_2 = o_2.a("brand", "device",
        "fingerprint", "id", "model", "type", "version")

    /**
     * This one adapter reads and writes brand, device, fingerprint, id, model and type; "brand"
     * names only the first.
     */
    private val stringAdapter: k_2<String> = moshi.b(String::class.java, x_2.a, "brand")

    private val versionAdapter: k_2<BenchmarkData.Context.Build.Version> =
        moshi.b(BenchmarkData.Context.Build.Version::class.java, x_2.a, "version")

    /**
     * A null value throws NullPointerException before any output.
     */
    override fun toJson(writer: w_2, value: BenchmarkData.Context.Build?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.p()
        writer.M("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.M("device")
        stringAdapter.toJson(writer, value.device)
        writer.M("fingerprint")
        stringAdapter.toJson(writer, value.fingerprint)
        writer.M("id")
        stringAdapter.toJson(writer, value.id)
        writer.M("model")
        stringAdapter.toJson(writer, value.model)
        writer.M("type")
        stringAdapter.toJson(writer, value.type)
        writer.M("version")
        versionAdapter.toJson(writer, value.version)
        writer.L()
    }

    override fun fromJson(reader: q_2): BenchmarkData.Context.Build {
        reader.p()
        var brand: String? = null
        var device: String? = null
        var fingerprint: String? = null
        var id: String? = null
        var model: String? = null
        var type: String? = null
        var version: BenchmarkData.Context.Build.Version? = null
        while (reader.L()) {
            // An explicit null for any key throws at once. A repeated key keeps its last value.
            when (reader.V(options)) {
                0 -> brand = stringAdapter.fromJson(reader) ?: throw f.j("brand", "brand", reader)
                1 -> device = stringAdapter.fromJson(reader) ?: throw f.j("device", "device", reader)
                2 -> fingerprint = stringAdapter.fromJson(reader) ?: throw f.j("fingerprint",
                    "fingerprint", reader)
                3 -> id = stringAdapter.fromJson(reader) ?: throw f.j("id", "id", reader)
                4 -> model = stringAdapter.fromJson(reader) ?: throw f.j("model", "model", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw f.j("type", "type", reader)
                6 -> version = versionAdapter.fromJson(reader) ?: throw f.j("version",
                    "version", reader)
                -1 -> {
                    // Keys not listed in options assign nothing here.
                    reader.X()
                    reader.Y()
                }
            }
        }
        reader.K()
        // All seven fields are required and checked in the listed order. If only id and version
        // are missing, the error names id, because it comes earlier.
        return BenchmarkData.Context.Build(
            brand = brand ?: throw f.e("brand", "brand", reader),
            device = device ?: throw f.e("device", "device", reader),
            fingerprint = fingerprint ?: throw f.e("fingerprint", "fingerprint", reader),
            id = id ?: throw f.e("id", "id", reader),
            model = model ?: throw f.e("model", "model", reader),
            type = type ?: throw f.e("type", "type", reader),
            version = version ?: throw f.e("version", "version", reader)
        )
    }

    /**
     * 49 = 21 for "GeneratedJsonAdapter(" + 27 for "BenchmarkData.Context.Build" + 1 for ')'.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("BenchmarkData.Context.Build").append(')')
    }
}
