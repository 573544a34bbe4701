/*
 * Declares the compression kinds as protobuf enum constants, each carrying its wire number, and
 * supplies the adapter that turns numbers read from the wire back into constants.
 */
package trace.config

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class CompressionType(
  override val value: Int
) : WireEnum {
  COMPRESSION_TYPE_UNSPECIFIED(0),

  COMPRESSION_TYPE_DEFLATE(1);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CompressionType> = object : EnumAdapter<CompressionType>(
      CompressionType::class, 
      Syntax.PROTO_2,
      COMPRESSION_TYPE_UNSPECIFIED
    ) {
      // Any number other than 0 or 1 maps to null; EnumAdapter decides what happens then.
      override fun fromValue(value: Int): CompressionType? = when (value) {
        0 -> COMPRESSION_TYPE_UNSPECIFIED
        1 -> COMPRESSION_TYPE_DEFLATE
        else -> null
      }
    }
  }
}
