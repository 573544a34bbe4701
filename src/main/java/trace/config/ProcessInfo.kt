/*
 * Describes one process with five optional values as a Wire message coded by ProcessInfoAdapter,
 * and serves as the element type of Rule's processes list.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** A process: name (tag 1), cmdline (2), pid (3), uid (4), score (5). */
class ProcessInfo(
  @JvmField val name: String? = null,
  @JvmField val cmdline: String? = null,
  @JvmField val pid: Int? = null,
  @JvmField val uid: Int? = null,
  @JvmField val score: Double? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProcessInfo, Nothing>(ADAPTER, unknownFields) {
  /**
   * score is a Double, so equality here follows Double.equals on the boxed values in the list. NaN
   * therefore equals NaN, and 0.0 differs from -0.0.
   */
  private val fields get() = listOf(unknownFields, name, cmdline, pid, uid, score)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ProcessInfo && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("ProcessInfo", "name" to name, "cmdline" to cmdline, "pid" to pid,
    "uid" to uid, "score" to score)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ProcessInfo> =
      ProcessInfoAdapter(FieldEncoding.LENGTH_DELIMITED, ProcessInfo::class, Syntax.PROTO_2, null)
  }
}
