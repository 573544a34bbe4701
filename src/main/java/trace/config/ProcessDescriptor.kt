/*
 * Holds an optional pid and process name as a Wire message that ProcessDescriptorAdapter reads and
 * writes through the companion's ADAPTER, which the Message base also receives. equals and
 * hashCode compare the private fields list, unknown bytes included. newBuilder always throws,
 * since the builder type is Nothing.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** A process descriptor: pid (tag 1) and process_name (2). */
class ProcessDescriptor(
  @JvmField val pid: Int? = null,
  @JvmField val processName: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessDescriptor, Nothing>(ADAPTER, unknownFields) {
  private val fields get() = listOf(unknownFields, pid, processName)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ProcessDescriptor && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("ProcessDescriptor", "pid" to pid, "process_name" to processName)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessDescriptor> =
      ProcessDescriptorAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessDescriptor::class, Syntax.PROTO_2, null)
  }
}
