/*
 * Reads and writes a ProcessInfo message with two strings, two unsigned 32-bit integers and a
 * double under tags 1 to 5, keeping unrecognized fields as raw bytes. decode fills one nullable
 * local per field and builds the message once the reader reports the end. The forward and reverse
 * encode methods write the same fields in opposite order, so both produce identical bytes.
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

class ProcessInfoAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  getDefaultValue: ProcessInfo?,
) : ProtoAdapter<ProcessInfo>(fieldEncoding, type, null, syntax, getDefaultValue) {
  override fun redact(value: ProcessInfo): ProcessInfo = value
  @Throws(IOException::class)
  override fun decode(reader: ProtoReader): ProcessInfo {
    var name: String? = null
    var cmdline: String? = null
    var pid: Int? = null
    var uid: Int? = null
    var score: Double? = null
    val token = reader.beginMessage()
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      // Each absent field stays null, and a tag seen twice keeps only its last value.
      when (tag) {
        1 -> name = ProtoAdapter.STRING.decode(reader)
        2 -> cmdline = ProtoAdapter.STRING.decode(reader)
        3 -> pid = ProtoAdapter.UINT32.decode(reader)
        4 -> uid = ProtoAdapter.UINT32.decode(reader)
        5 -> score = ProtoAdapter.DOUBLE.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return ProcessInfo(
      name = name,
      cmdline = cmdline,
      pid = pid,
      uid = uid,
      score = score,
      unknownFields = reader.endMessageAndGetUnknownFields(token)
    )
  }

  override fun encode(writer: ProtoWriter, value: ProcessInfo) {
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cmdline)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.pid)
    ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uid)
    ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.score)
    writer.writeBytes(value.unknownFields)
  }

  override fun encode(writer: ReverseProtoWriter, value: ProcessInfo) {
    // ReverseProtoWriter builds output back to front, so unknown fields go in first and tag 1 goes
    // in last, which leaves the bytes in the same order as the forward encode.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.score)
    ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uid)
    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.pid)
    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cmdline)
    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
  }

  /**
   * A null field adds 0. For example, pid 1234 costs 3 bytes (one tag byte and a two-byte varint),
   * and a set score always costs 9 bytes, because a double is written as one tag byte and 8 fixed
   * bytes.
   */
  override fun encodedSize(value: ProcessInfo): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.cmdline)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.pid)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uid)
    size += ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.score)
    return size
  }
}
