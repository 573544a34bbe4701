/*
 * Holds a message with one optional 64-bit upload limit in bytes, plus preserved unknown fields.
 * It is immutable once built, caches its hash and is serialized through GuardrailOverridesAdapter.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class GuardrailOverrides(
  @JvmField
  val maxUploadPerDayBytes: Long?,
  unknownFields: ByteString
) : Message<GuardrailOverrides, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws; build a new instance through the constructor instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is GuardrailOverrides) return false
    if (unknownFields != other.unknownFields) return false
    // A null limit equals only another null limit; unset is not treated as 0.
    if (maxUploadPerDayBytes != other.maxUploadPerDayBytes) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Example: a limit of 5 gives u*37 + 5, where u is the unknown-field hash; a null limit adds
      // 0.
      result = result * 37 + (maxUploadPerDayBytes?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (maxUploadPerDayBytes != null) result += """max_upload_per_day_bytes=$maxUploadPerDayBytes"""
    return result.joinToString(prefix = "GuardrailOverrides{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<GuardrailOverrides> = GuardrailOverridesAdapter(FieldEncoding.LENGTH_DELIMITED, 
        GuardrailOverrides::class, Syntax.PROTO_2,
        null)

    private const val serialVersionUID: Long = 0L
  }
}
