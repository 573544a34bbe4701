/*
 * Carries one optional pid as a Wire message coded by ProcessIdAdapter. A null pid means the field
 * was absent, distinct from pid 0. Equality and hashing compare that value together with the
 * unknown bytes, and toString labels it pid.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** A process id: pid (tag 1). */
class ProcessId(
  @JvmField val pid: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessId, Nothing>(ADAPTER, unknownFields) {
  private val fields get() = listOf(unknownFields, pid)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ProcessId && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("ProcessId", "pid" to pid)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessId> =
      ProcessIdAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessId::class, Syntax.PROTO_2, null)
  }
}
