/*
 * Holds an immutable proto2 message whose only known field is a list of package-name strings, plus
 * unknown-field bytes. ADAPTER handles the wire format. equals and hashCode compare the list and
 * the unknown bytes, so list order matters.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

public class PackagesListConfig(
    packageNameFilter: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PackagesListConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Stored as an immutable copy made by immutableCopyOf, detached from the caller's list.
     */
    public val packageNameFilter: List<String> = immutableCopyOf("package_name_filter", packageNameFilter)

    public override fun newBuilder(): Nothing = throw AssertionError()

    public override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty filter prints as PackagesListConfig{}; otherwise the list is passed through
        // sanitize before printing.
        if (packageNameFilter.isNotEmpty()) result += "package_name_filter=${sanitize(packageNameFilter)}"
        return result.joinToString(separator = ", ", prefix = "PackagesListConfig{", postfix = "}")
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PackagesListConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (packageNameFilter != other.packageNameFilter) return false
        return true
    }

    public override fun hashCode(): Int {
        // Cached in super.hashCode after first use; 0 counts as not yet computed, so a zero sum is
        // recomputed each call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + packageNameFilter.hashCode()
            super.hashCode = result
        }
        return result
    }

    public companion object {
        @JvmField
        public val ADAPTER: PackagesListConfigAdapter = PackagesListConfigAdapter(
            FieldEncoding.LENGTH_DELIMITED, PackagesListConfig::class, PROTO_2, null)
    }
}
