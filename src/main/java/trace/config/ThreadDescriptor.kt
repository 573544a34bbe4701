/*
 * Pairs an optional pid and tid with unknown wire bytes in an immutable protobuf message.
 * ThreadDescriptorAdapter, reached through ADAPTER, does the encoding. Equality, the cached hash
 * and toString are defined here over pid, tid and unknownFields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class ThreadDescriptor(
  @JvmField
  val pid: Int? = null,
  @JvmField
  val tid: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ThreadDescriptor, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws; build instances with the constructor instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ThreadDescriptor) return false
    // pid and tid are checked only after unknownFields match. A null field equals only another
    // null, never 0.
    if (unknownFields != other.unknownFields) return false
    return pid == other.pid &&
        tid == other.tid
  }

  /**
   * Example: unknownFields.hashCode() 1, pid 2, tid 3 gives (1 * 37 + 2) * 37 + 3 = 1446. Swapping pid and
   * tid gives 1482, so field order matters.
   */
  override fun hashCode(): Int {
    // Cached in the inherited hashCode field; a computed 0 is recomputed on each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (pid?.hashCode() ?: 0)
      result = result * 37 + (tid?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null fields are skipped, so pid 10 with no tid prints ThreadDescriptor{pid=10}.
    if (pid != null) result += """pid=$pid"""
    if (tid != null) result += """tid=$tid"""
    return result.joinToString(prefix = "ThreadDescriptor{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ThreadDescriptor> = ThreadDescriptorAdapter(
        FieldEncoding.LENGTH_DELIMITED,
        ThreadDescriptor::class,
        Syntax.PROTO_2,
        null
    )

    private const val serialVersionUID: Long = 0L
  }
}
