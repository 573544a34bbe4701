/*
 * Holds an inode-file scan configuration and carries its own protobuf adapter inline in the
 * companion object. Four optional scalars, three unsigned 32-bit counts and a flag, map to tags 1
 * to 4. A repeated string list maps to tag 5 and a repeated nested MountPointMappingEntry list to
 * tag 6, and unknown fields are kept for round trips. The adapter's size computation, forward
 * encode, reverse encode and decode must stay in step: a tag added to one needs the same tag and
 * type in the others.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Immutable: the scalars are set once and the two lists are copied when their fields are
 * initialized.
 */
class InodeFileConfig(
  @JvmField
  val scanIntervalMs: Int?,
  @JvmField
  val scanDelayMs: Int?,
  @JvmField
  val scanBatchSize: Int?,
  @JvmField
  val doNotScan: Boolean?,
  scanMountPoints: List<String>,
  mountPointMapping: List<MountPointMappingEntry>,
  unknownFields: ByteString
) : Message<InodeFileConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Throws AssertionError on every call; changed copies go through the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  /**
   * Keeps a defensive immutable copy, so later edits to the caller's list do not reach this
   * message.
   */
  @JvmField
  val scanMountPoints: List<String> = immutableCopyOf("scan_mount_points", scanMountPoints)

  @JvmField
  val mountPointMapping: List<MountPointMappingEntry> = immutableCopyOf("mount_point_mapping", mountPointMapping)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is InodeFileConfig) return false
    // Unknown bytes count toward equality as well as the six known fields.
    if (unknownFields != other.unknownFields) return false
    if (scanIntervalMs != other.scanIntervalMs) return false
    if (scanDelayMs != other.scanDelayMs) return false
    if (scanBatchSize != other.scanBatchSize) return false
    if (doNotScan != other.doNotScan) return false
    if (scanMountPoints != other.scanMountPoints) return false
    if (mountPointMapping != other.mountPointMapping) return false
    return true
  }

  override fun hashCode(): Int {
    // Caching holds because no field changes after construction; a 0 in the cache means not yet
    // computed.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, with unknown-field hash u and scanIntervalMs = 10, the first two steps give u*37
      // + 10, and each later null scalar only multiplies by 37.
      result = result * 37 + (scanIntervalMs?.hashCode() ?: 0)
      result = result * 37 + (scanDelayMs?.hashCode() ?: 0)
      result = result * 37 + (scanBatchSize?.hashCode() ?: 0)
      result = result * 37 + (doNotScan?.hashCode() ?: 0)
      result = result * 37 + scanMountPoints.hashCode()
      result = result * 37 + mountPointMapping.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (scanIntervalMs != null) result += """scan_interval_ms=$scanIntervalMs"""
    if (scanDelayMs != null) result += """scan_delay_ms=$scanDelayMs"""
    if (scanBatchSize != null) result += """scan_batch_size=$scanBatchSize"""
    if (doNotScan != null) result += """do_not_scan=$doNotScan"""
    // Strings are sanitized, while mapping entries print through their own toString.
    if (scanMountPoints.isNotEmpty()) result += """scan_mount_points=${sanitize(scanMountPoints)}"""
    if (mountPointMapping.isNotEmpty()) result += """mount_point_mapping=$mountPointMapping"""
    return result.joinToString(prefix = "InodeFileConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<InodeFileConfig> = object : ProtoAdapter<InodeFileConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      InodeFileConfig::class, 
      null,
      Syntax.PROTO_2, 
      null
    ) {
      // No field is redacted, so the value comes back unchanged.
      override fun redact(value: InodeFileConfig): InodeFileConfig = value

      override fun encodedSize(`value`: InodeFileConfig): Int {
        var size = value.unknownFields.size
        // Null scalars are skipped and add nothing. For example, scanIntervalMs = 300 costs 3
        // bytes: a one-byte key (tag 1, varint) plus a two-byte varint. UINT32 treats a negative
        // Int as unsigned, so it takes five varint bytes.
        if (value.scanIntervalMs != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.scanIntervalMs)
        if (value.scanDelayMs != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.scanDelayMs)
        if (value.scanBatchSize != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.scanBatchSize)
        if (value.doNotScan != null) size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.doNotScan)
        // Repeated fields write one record per element; an empty list adds 0.
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.scanMountPoints)
        // Each mapping entry is length-delimited, written as its key, a length prefix and its own
        // encoded bytes.
        size += MountPointMappingEntry.ADAPTER.asRepeated().encodedSizeWithTag(6, value.mountPointMapping)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: InodeFileConfig) {
        if (value.scanIntervalMs != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.scanIntervalMs)
        if (value.scanDelayMs != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.scanDelayMs)
        if (value.scanBatchSize != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.scanBatchSize)
        if (value.doNotScan != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.doNotScan)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.scanMountPoints)
        MountPointMappingEntry.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.mountPointMapping)
        // Unknown bytes go last, after tag 6.
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: InodeFileConfig) {
        // Fields are emitted from tag 6 down to tag 1, with unknown bytes first, because the
        // reverse writer prepends; the finished bytes match the forward encode.
        writer.writeBytes(value.unknownFields)
        MountPointMappingEntry.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.mountPointMapping)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.scanMountPoints)
        if (value.doNotScan != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.doNotScan)
        if (value.scanBatchSize != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.scanBatchSize)
        if (value.scanDelayMs != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.scanDelayMs)
        if (value.scanIntervalMs != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.scanIntervalMs)
      }

      override fun decode(reader: ProtoReader): InodeFileConfig {
        var scanIntervalMs: Int? = null
        var scanDelayMs: Int? = null
        var scanBatchSize: Int? = null
        var doNotScan: Boolean? = null
        val scanMountPoints = mutableListOf<String>()
        val mountPointMapping = mutableListOf<MountPointMappingEntry>()
        // beginMessage marks this message's extent, and nextTag returns -1 once that extent is
        // consumed.
        val token = reader.beginMessage()
        while (true) {
          val tag = reader.nextTag()
          if (tag == -1) break
          when (tag) {
            // A scalar tag seen twice keeps the last value read.
            1 -> scanIntervalMs = ProtoAdapter.UINT32.decode(reader)
            2 -> scanDelayMs = ProtoAdapter.UINT32.decode(reader)
            3 -> scanBatchSize = ProtoAdapter.UINT32.decode(reader)
            4 -> doNotScan = ProtoAdapter.BOOL.decode(reader)
            // Repeated tags append in arrival order, so entries split across the stream still
            // merge into one list.
            5 -> scanMountPoints.add(ProtoAdapter.STRING.decode(reader))
            6 -> mountPointMapping.add(MountPointMappingEntry.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // Returns the bytes saved by readUnknownField for tags outside 1 to 6, which the new
        // message keeps for re-encoding.
        val unknownFields = reader.endMessageAndGetUnknownFields(token)
        return InodeFileConfig(
          scanIntervalMs = scanIntervalMs,
          scanDelayMs = scanDelayMs,
          scanBatchSize = scanBatchSize,
          doNotScan = doNotScan,
          scanMountPoints = scanMountPoints,
          mountPointMapping = mountPointMapping,
          unknownFields = unknownFields
        )
      }
    }

    private const val serialVersionUID: Long = 0L
  }
}
