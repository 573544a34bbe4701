/*
 * Serializes VulkanMemoryConfig, a message of two optional booleans, to and from protobuf bytes,
 * carrying any other tags through untouched. decode keeps null for an absent tag. Both encode
 * overloads produce tag 1, then tag 2, then the unknown bytes, and encodedSize must equal that
 * output so length prefixes stay correct.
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
 * Reads and writes VulkanMemoryConfig. Tag 1 is track_driver_memory_usage and tag 2 is
 * track_device_memory_usage, both proto bools.
 */
public class VulkanMemoryConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  defaultValue: Any?,
) : ProtoAdapter<VulkanMemoryConfig>(fieldEncoding, type, null, syntax, defaultValue as VulkanMemoryConfig?) {
  /**
   * No field is sensitive, so the value is returned as is.
   */
  override fun redact(value: VulkanMemoryConfig): VulkanMemoryConfig = value
  override fun decode(reader: ProtoReader): VulkanMemoryConfig {
    // Null means the tag was absent, while false means it was present and false. A repeated tag
    // keeps the last value.
    var trackDriverMemoryUsage: Boolean? = null
    var trackDeviceMemoryUsage: Boolean? = null
    // forEachTag opens the message, calls the block for each tag until the end, and returns the
    // unknown bytes that readUnknownField collected along the way.
    val unknownFields = reader.forEachTag { tag ->
        when (tag) {
            1 -> trackDriverMemoryUsage = ProtoAdapter.BOOL.decode(reader)
            2 -> trackDeviceMemoryUsage = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
        }
    }
    // Named arguments map the camel-case locals onto the snake-case constructor parameters.
    return VulkanMemoryConfig(
      track_driver_memory_usage = trackDriverMemoryUsage,
      track_device_memory_usage = trackDeviceMemoryUsage,
      unknownFields = unknownFields
    )
  }

  override fun encode(writer: ProtoWriter, `value`: VulkanMemoryConfig) {
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.track_driver_memory_usage)
    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.track_device_memory_usage)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Unknown fields are written first because the reverse writer builds its output back to front,
   * which leaves them after tags 1 and 2.
   */
  override fun encode(writer: ReverseProtoWriter, `value`: VulkanMemoryConfig) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.track_device_memory_usage)
    ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.track_driver_memory_usage)
  }

  override fun encodedSize(`value`: VulkanMemoryConfig): Int {
    // Example: both flags true gives, per field, key (1 shl 3) or 0 = 8 or (2 shl 3) or 0 = 16,
    // one byte each, plus one value byte. That is 4 bytes before any unknown bytes.
    var size = value.unknownFields.size
    size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.track_driver_memory_usage)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.track_device_memory_usage)
    return size
  }
}
