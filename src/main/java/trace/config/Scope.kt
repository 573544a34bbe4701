/*
 * Holds a protobuf message that lists process ids and command lines to target or exclude, plus an
 * optional unsigned count. Constructor lists are stored through immutableCopyOf. equals, hashCode
 * and toString all work over the same five fields plus the unknown fields, while ScopeAdapter,
 * reached through ADAPTER, does the wire conversion. Builders throw, so a changed copy must be
 * made by calling the constructor again.
 */
package trace.config

import com.squareup.wire.FieldEncoding.LENGTH_DELIMITED
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

class Scope(
  target_pid: List<Int> = emptyList(),
  target_cmdline: List<String> = emptyList(),
  exclude_pid: List<Int> = emptyList(),
  exclude_cmdline: List<String> = emptyList(),
  additional_cmdline_count: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Scope, Nothing>(ADAPTER, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  val additionalCmdlineCount: Int? = additional_cmdline_count

  val targetPid: List<Int> = immutableCopyOf("target_pid", target_pid)

  val targetCmdline: List<String> = immutableCopyOf("target_cmdline", target_cmdline)

  val excludePid: List<Int> = immutableCopyOf("exclude_pid", exclude_pid)

  val excludeCmdline: List<String> = immutableCopyOf("exclude_cmdline", exclude_cmdline)

  /**
   * Sets only the target command lines; target pids get an empty list and every other field takes
   * its default.
   */
  constructor(targetCmdline: List<String>) : this(emptyList(), targetCmdline)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Scope) return false
    if (unknownFields != other.unknownFields) return false
    if (targetPid != other.targetPid) return false
    if (targetCmdline != other.targetCmdline) return false
    if (excludePid != other.excludePid) return false
    if (excludeCmdline != other.excludeCmdline) return false
    if (additionalCmdlineCount != other.additionalCmdlineCount) return false
    return true
  }

  override fun hashCode(): Int {
    // The cached value in super.hashCode stays 0 until it is first computed, so a hash that really
    // comes out as 0 is recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + targetPid.hashCode()
      result = result * 37 + targetCmdline.hashCode()
      result = result * 37 + excludePid.hashCode()
      result = result * 37 + excludeCmdline.hashCode()
      result = result * 37 + (additionalCmdlineCount?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Empty lists and a null count are left out, so a Scope with only target pid 42 prints
    // Scope{target_pid=[42]}; string lists go through sanitize before printing.
    if (targetPid.isNotEmpty()) result += """target_pid=$targetPid"""
    if (targetCmdline.isNotEmpty()) result += """target_cmdline=${sanitize(targetCmdline)}"""
    if (excludePid.isNotEmpty()) result += """exclude_pid=$excludePid"""
    if (excludeCmdline.isNotEmpty()) result += """exclude_cmdline=${sanitize(excludeCmdline)}"""
    if (additionalCmdlineCount != null) result += """additional_cmdline_count=$additionalCmdlineCount"""
    return result.joinToString(prefix = "Scope{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Scope> = ScopeAdapter(
      fieldEncoding = LENGTH_DELIMITED,
      type = Scope::class,
      syntax = PROTO_2,
      getDefaultValue = null,
    )
  }
}
