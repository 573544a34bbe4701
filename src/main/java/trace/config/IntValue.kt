/*
 * Wraps one optional Int in a Wire message that IntValueAdapter reads and writes through the
 * companion's ADAPTER, which the Message base also receives. Equality, hashing and toString all
 * come from the private fields list, so unknown bytes count toward equality.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** A single int32 value (tag 1). */
class IntValue(
  @JvmField val value: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<IntValue, Nothing>(ADAPTER, unknownFields) {
  private val fields get() = listOf(unknownFields, value)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is IntValue && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("IntValue", "value" to value)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<IntValue> =
      IntValueAdapter(FieldEncoding.LENGTH_DELIMITED, IntValue::class, Syntax.PROTO_2, null)
  }
}
