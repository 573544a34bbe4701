/*
 * Serializes ThreadDescriptor's pid and tid as signed 32-bit protobuf fields at tags 1 and 2.
 * encodedSize, the back-to-front encode and the forward encode must all cover the same fields.
 * decode gathers unrecognized tags so they are written back after the known ones.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class ThreadDescriptorAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: ThreadDescriptor?,
) : ProtoAdapter<ThreadDescriptor>(fieldEncoding, type, null, syntax, identity) {
  override fun redact(value: ThreadDescriptor): ThreadDescriptor = value
  override fun encodedSize(value: ThreadDescriptor): Int {
    var size = value.unknownFields.size
    // A null adds 0 and pid 150 adds 3 bytes. A negative pid adds 11, because signed int32 values
    // below zero are sign-extended to a 10-byte varint.
    size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.pid)
    size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.tid)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: ThreadDescriptor) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.INT32.encodeWithTag(writer, 2, value.tid)
    ProtoAdapter.INT32.encodeWithTag(writer, 1, value.pid)
  }

  /**
   * Writes tags 1 and 2 in ascending order, then the unknown bytes, which gives the same output as
   * the back-to-front encode.
   */
  override fun encode(
    writer: ProtoWriter,
    value: ThreadDescriptor) {
    ProtoAdapter.INT32.encodeWithTag(writer, 1, value.pid)
    ProtoAdapter.INT32.encodeWithTag(writer, 2, value.tid)
    writer.writeBytes(value.unknownFields)
  }

  override fun decode(reader: ProtoReader): ThreadDescriptor {
    var pid: Int? = null
    var tid: Int? = null
    val unknownFields = reader.beginMessage()
    while (true) {
      when (val tag = reader.nextTag()) {
        -1 ->  break
        // A repeated tag overwrites the earlier value, so the last pid read wins.
        1 -> pid = ProtoAdapter.INT32.decode(reader)
        2 -> tid = ProtoAdapter.INT32.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return ThreadDescriptor(
        pid = pid,
        tid = tid,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields)
    )
  }
}
