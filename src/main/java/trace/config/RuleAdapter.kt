/*
 * Decodes and encodes a Rule message made of an enum selector under tag 1, a list of nested
 * ProcessInfo messages under tag 2 and an unsigned priority under tag 3. Nested entries go through
 * ProcessInfo.ADAPTER. Unknown fields, including selector numbers the enum does not know, are
 * carried through and written after the known fields on re-encoding.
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

class RuleAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  getDefaultValue: Rule?,
) : ProtoAdapter<Rule>(fieldEncoding, type, null, syntax, getDefaultValue) {
  override fun redact(value: Rule): Rule = value
  @Throws(IOException::class)
  override fun decode(reader: ProtoReader): Rule {
    var selector: ProcessSelector? = null
    // Every tag 2 occurrence appends one decoded ProcessInfo, so list order follows wire order,
    // and a message with no tag 2 yields an empty list.
    var processes: MutableList<ProcessInfo> = mutableListOf()
    var priority: Int? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        1 -> try {
          selector = ProcessSelector.ADAPTER.decode(reader)
        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
          // An unrecognized enum value is kept as an unknown varint field.
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        2 -> processes.add(ProcessInfo.ADAPTER.decode(reader))
        3 -> priority = ProtoAdapter.UINT32.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return Rule(
      selector = selector,
      processes = processes,
      priority = priority,
      unknownFields = reader.endMessageAndGetUnknownFields(token)
    )
  }

  override fun encode(writer: ProtoWriter, value: Rule) {
    ProcessSelector.ADAPTER.encodeWithTag(writer, 1, value.selector)
    // The repeated adapter writes each ProcessInfo as its own tag 2 field, so an empty list writes
    // nothing.
    ProcessInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.processes)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.priority)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Fields go in from tag 3 down to tag 1, with unknown fields first, because the reverse writer
   * prepends; this gives the same byte order as the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, value: Rule) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.priority)
    ProcessInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.processes)
    ProcessSelector.ADAPTER.encodeWithTag(writer, 1, value.selector)
  }

  override fun encodedSize(value: Rule): Int {
    var size = value.unknownFields.size
    size += ProcessSelector.ADAPTER.encodedSizeWithTag(1, value.selector)
    size += ProcessInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.processes)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.priority)
    return size
  }
}
