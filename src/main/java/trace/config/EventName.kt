/*
 * Immutable proto2 message that pairs an optional numeric iid with an optional name and preserves
 * unrecognized bytes. The companion ADAPTER handles the wire format, and the other members follow
 * the same rule that null means absent.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

class EventName(
  @JvmField
  val iid: Long? = null,
  @JvmField
  val name: String? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<EventName, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in wire-compiler-v2 proto2 API for testing (https://square.github.io/wire/new_java_generator_proto2_api/). To enable, add `com.squareup.wire.java_interop.BuildersInterop` to the classpath.")

  /**
   * Unrecognized bytes take part in equality along with iid and name.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is EventName) return false
    if (unknownFields != other.unknownFields) return false
    if (iid != other.iid) return false
    if (name != other.name) return false
    return true
  }

  override fun hashCode(): Int {
    // Cached in the inherited hashCode field, where 0 means not yet computed. With iid = 5 and no
    // name, the result is u*1369 + 185, where u is the hash of unknownFields.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (iid?.hashCode() ?: 0)
      result = result * 37 + (name?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // EventName(iid = 7) prints EventName{iid=7}, and the name goes through sanitize.
    if (iid != null) result += """iid=$iid"""
    if (name != null) result += """name=${sanitize(name)}"""
    return result.joinToString(prefix = "EventName{", separator = ", ", postfix = "}")
  }

  fun copy(
    iid: Long? = this.iid,
    name: String? = this.name,
    unknownFields: ByteString = this.unknownFields
  ): EventName = EventName(iid, name, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: EventNameAdapter = EventNameAdapter(
      FieldEncoding.LENGTH_DELIMITED, 
      EventName::class, 
      Syntax.PROTO_2, 
      null
    )
    
    private const val serialVersionUID: Long = 0L
  }
}
