/*
 * Converts a ProcessId message to and from protobuf wire bytes, holding one unsigned 32-bit pid
 * under tag 1 plus any unrecognized fields kept as raw bytes. decode reads tags until the reader
 * reports the end of the message. The two encode methods and encodedSize must agree on the same
 * fields and byte order, so that the computed size matches what is written.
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

class ProcessIdAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  getDefaultValue: ProcessId?,
) : ProtoAdapter<ProcessId>(fieldEncoding, type, null, syntax, getDefaultValue) {
  override fun redact(value: ProcessId): ProcessId = value
  @Throws(IOException::class)
  override fun decode(reader: ProtoReader): ProcessId {
    var pid: Int? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        // A repeated tag 1 overwrites the earlier value, so the last pid on the wire wins; if none
        // appears, pid stays null.
        1 -> pid = ProtoAdapter.UINT32.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return ProcessId(
      pid = pid,
      unknownFields = reader.endMessageAndGetUnknownFields(token)
    )
  }

  override fun encode(writer: ProtoWriter, value: ProcessId) {
    ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.pid)
    writer.writeBytes(value.unknownFields)
  }

  override fun encode(writer: ReverseProtoWriter, value: ProcessId) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.pid)
  }

  override fun encodedSize(value: ProcessId): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.pid)
    return size
  }
}
