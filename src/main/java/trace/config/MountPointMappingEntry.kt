/*
 * An immutable proto2 message pairing an optional mountpoint string with a list of scan root
 * strings and the bytes of any unrecognized fields. It is read and written through the companion's
 * ADAPTER and offers no builder.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import okio.ByteString
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import kotlin.jvm.JvmField

class MountPointMappingEntry(
  mountpoint: String? = null,
  scanRoots: List<String> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<MountPointMappingEntry, Nothing>(ADAPTER, unknownFields) {
  @JvmField
  val mountpoint: String? = mountpoint

  /**
   * Stored as an immutable copy, so later changes to the list passed in do not reach the message.
   */
  @JvmField
  val scan_roots: List<String> = immutableCopyOf("scan_roots", scanRoots)

  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is MountPointMappingEntry) return false
    if (unknownFields != other.unknownFields) return false
    if (mountpoint != other.mountpoint) return false
    // List equality is order-sensitive: the same roots in a different order make the messages
    // unequal.
    if (scan_roots != other.scan_roots) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (mountpoint?.hashCode() ?: 0)
      // An empty list contributes 1 rather than 0, as list hash codes do.
      result = result * 37 + scan_roots.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (mountpoint != null) {
      result += """mountpoint=${sanitize(mountpoint)}"""
    }
    // An empty list is left out of the text, so it prints the same as a message with no roots.
    // Values pass through sanitize before being joined.
    if (scan_roots.isNotEmpty()) {
      result += """scan_roots=${sanitize(scan_roots)}"""
    }
    return result.joinToString(prefix = "MountPointMappingEntry{", separator = ", ", postfix =
        "}")
  }

  companion object {
    @JvmField
    val ADAPTER: MountPointMappingEntryAdapter = MountPointMappingEntryAdapter(
      fieldEncoding = FieldEncoding.LENGTH_DELIMITED,
      type = MountPointMappingEntry::class,
      syntax = Syntax.PROTO_2,
      identity = null
    )
  }
}
