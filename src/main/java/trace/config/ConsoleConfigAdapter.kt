/*
 * Converts ConsoleConfig to and from protobuf bytes with Wire. decode reads tag 1 as a
 * ConsoleOutput enum and tag 2 as a bool into nullable locals, and keeps every other tag as
 * unknown bytes. The two encode overloads and encodedSize handle the same two tags, so a new field
 * must be added to all four methods with the same tag and adapter.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/**
 * identity must be null or a ConsoleConfig, otherwise the cast throws ClassCastException; redact
 * returns the same instance, so no field is cleared.
 */
class ConsoleConfigAdapter(fieldEncoding: FieldEncoding, type: KClass<*>?, syntax: Syntax, identity: Any?) : ProtoAdapter<ConsoleConfig>(fieldEncoding, type, null, syntax, identity as ConsoleConfig?) {
  override fun redact(value: ConsoleConfig): ConsoleConfig = value
  override fun decode(reader: ProtoReader): ConsoleConfig {
    var output: ConsoleOutput? = null
    var tee: Boolean? = null
    val unknownFields = reader.run {
      val token = beginMessage()
      while (true) {
        when (val tag = nextTag()) {
          -1 -> break
          // Enum values this build does not know are kept as unknown fields.
          1 -> try { output = trace.config.ConsoleOutput.ADAPTER.decode(this) } catch (e: ProtoAdapter.EnumConstantNotFoundException) { addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
          // A repeated tag 2 overwrites the earlier value, so the last occurrence wins.
          2 -> tee = ProtoAdapter.BOOL.decode(this)
          else -> readUnknownField(tag)
        }
      }
      endMessageAndGetUnknownFields(token)
    }
    // Absent fields stay null. An output number outside the enum, such as 7, leaves output null
    // and is written back later as tag 1 varint 7 from unknownFields, after the known fields.
    return ConsoleConfig(output, tee, unknownFields)
  }

  // Written back to front: unknown fields first, then fields in descending tag order.
  override fun encode(writer: ReverseProtoWriter, value: ConsoleConfig) {
    writer.run {
      writeBytes(value.unknownFields)
      ProtoAdapter.BOOL.encodeWithTag(this, 2, value.tee)
      trace.config.ConsoleOutput.ADAPTER.encodeWithTag(this, 1, value.output)
    }
  }

  override fun encode(writer: ProtoWriter, value: ConsoleConfig) {
    writer.run {
      trace.config.ConsoleOutput.ADAPTER.encodeWithTag(this, 1, value.output)
      ProtoAdapter.BOOL.encodeWithTag(this, 2, value.tee)
      writeBytes(value.unknownFields)
    }
  }

  override fun encodedSize(value: ConsoleConfig): Int {
    var size = value.unknownFields.size
    size += trace.config.ConsoleOutput.ADAPTER.encodedSizeWithTag(1, value.output)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.tee)
    return size
  }
}
