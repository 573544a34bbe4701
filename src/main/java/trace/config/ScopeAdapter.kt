/*
 * Converts Scope messages to and from protobuf bytes: signed pids under tags 1 and 3, command-line
 * strings under tags 2 and 4, and an unsigned count under tag 5. decode collects each repeated tag
 * into its own mutable list, keeps unknown tags and hands everything to the Scope constructor. The
 * two encode methods mirror each other so forward and reverse output match, and encodedSize sums
 * the same fields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import java.io.IOException
import kotlin.reflect.KClass

class ScopeAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  getDefaultValue: Scope?,
) : ProtoAdapter<Scope>(fieldEncoding, type, null, syntax, getDefaultValue) {
  override fun redact(value: Scope): Scope = value
  @Throws(IOException::class)
  override fun decode(reader: ProtoReader): Scope {
    // Each occurrence of tags 1 to 4 appends to its list in wire order, so a message without those
    // tags decodes to empty lists rather than null.
    var targetPid: MutableList<Int> = mutableListOf()
    var targetCmdline: MutableList<String> = mutableListOf()
    var excludePid: MutableList<Int> = mutableListOf()
    var excludeCmdline: MutableList<String> = mutableListOf()
    var additionalCmdlineCount: Int? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        1 -> targetPid.add(ProtoAdapter.INT32.decode(reader))
        2 -> targetCmdline.add(ProtoAdapter.STRING.decode(reader))
        3 -> excludePid.add(ProtoAdapter.INT32.decode(reader))
        4 -> excludeCmdline.add(ProtoAdapter.STRING.decode(reader))
        // The count is a single field, so a repeated tag 5 keeps the last value and an absent one
        // stays null.
        5 -> additionalCmdlineCount = ProtoAdapter.UINT32.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return Scope(
      target_pid = targetPid,
      target_cmdline = targetCmdline,
      exclude_pid = excludePid,
      exclude_cmdline = excludeCmdline,
      additional_cmdline_count = additionalCmdlineCount,
      unknownFields = reader.endMessageAndGetUnknownFields(token)
    )
  }

  override fun encode(writer: ProtoWriter, value: Scope) {
    // Each list element is written as its own tagged field, so an empty list adds no bytes.
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.targetPid)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.targetCmdline)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.excludePid)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.excludeCmdline)
    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.additionalCmdlineCount)
    writer.writeBytes(value.unknownFields)
  }

  override fun encode(writer: ReverseProtoWriter, value: Scope) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.additionalCmdlineCount)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.excludeCmdline)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.excludePid)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.targetCmdline)
    ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.targetPid)
  }

  /**
   * For example, targetPid [7, 8] adds 4 bytes (a tag byte and a one-byte varint per element), and
   * a null count adds nothing.
   */
  override fun encodedSize(value: Scope): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.targetPid)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.targetCmdline)
    size += ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.excludePid)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.excludeCmdline)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.additionalCmdlineCount)
    return size
  }
}
