/*
 * Bundles a ProcessSelector, a list of ProcessInfo entries and an optional priority into a Wire
 * message coded by RuleAdapter. processes is stored through immutableCopyOf. Equality, hashing and
 * toString read the private fields list.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/** A rule: selector (tag 1), processes (2, repeated) and priority (3). */
class Rule(
  @JvmField val selector: ProcessSelector? = null,
  processes: List<ProcessInfo> = emptyList(),
  @JvmField val priority: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Rule, Nothing>(ADAPTER, unknownFields) {
  @JvmField val processes: List<ProcessInfo> = immutableCopyOf("processes", processes)

  /**
   * Comparing processes uses each ProcessInfo's own equals. A difference in score or unknown bytes
   * in any one entry makes two rules unequal.
   */
  private val fields get() = listOf(unknownFields, selector, processes, priority)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is Rule && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("Rule", "selector" to selector, "processes" to processes, "priority" to priority)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Rule> = RuleAdapter(FieldEncoding.LENGTH_DELIMITED, Rule::class, Syntax.PROTO_2, null)
  }
}
