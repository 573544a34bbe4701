/*
 * Converts InodeFileConfig messages to and from protobuf wire bytes. Tags 1 to 3 are UINT32 scan
 * settings and tag 4 is a boolean. Each tag 5 adds a mount point string, and each tag 6 adds a
 * MountPointMappingEntry decoded through that type's ADAPTER. decode gathers values into locals
 * and builds the message once the tag loop ends, keeping any other tags as unknown fields. Both
 * encoders emit tags 1 to 6 in order with unknown bytes last, the reverse writer by writing them
 * backwards, and encodedSize counts the same fields.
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
 * The identity argument is cast to InodeFileConfig?, so a non-null value of another type fails
 * with ClassCastException when the adapter is built.
 */
class SnapshotConfigAdapter(
    fieldEncoding: FieldEncoding,
    type: KClass<*>,
    syntax: Syntax,
    identity: Any?,
) : ProtoAdapter<InodeFileConfig>(fieldEncoding, type, null, syntax, identity as InodeFileConfig?) {
    /**
     * Returns the value unchanged; no field is stripped.
     */
    override fun redact(value: InodeFileConfig): InodeFileConfig = value
    override fun decode(reader: ProtoReader): InodeFileConfig {
        // Repeated fields keep every occurrence in order and are empty, not null, when their tag
        // never appears.
        val scanMountPoints = mutableListOf<String>()
        val mountPointMapping = mutableListOf<MountPointMappingEntry>()
        val token = reader.beginMessage()
        // Singular fields stay null unless their tag is present, and a repeated tag overwrites the
        // earlier value.
        var scanIntervalMs: Int? = null
        var scanDelayMs: Int? = null
        var scanBatchSize: Int? = null
        var doNotScan: Boolean? = null
        while (true) {
            when (val tag = reader.nextTag()) {
                -1 -> break
                // UINT32 values are decoded into Int, so values above Int.MAX_VALUE read back as
                // negative.
                1 -> scanIntervalMs = ProtoAdapter.UINT32.decode(reader)
                2 -> scanDelayMs = ProtoAdapter.UINT32.decode(reader)
                3 -> scanBatchSize = ProtoAdapter.UINT32.decode(reader)
                4 -> doNotScan = ProtoAdapter.BOOL.decode(reader)
                5 -> scanMountPoints += ProtoAdapter.STRING.decode(reader)
                // Each tag 6 holds one length-delimited entry, decoded by its own adapter, which
                // keeps that entry's unknown fields inside the entry.
                6 -> mountPointMapping += MountPointMappingEntry.ADAPTER.decode(reader)
                else -> reader.readUnknownField(tag)
            }
        }
        // Built after endMessageAndGetUnknownFields has closed the message opened by beginMessage,
        // so its unknownFields hold every tag other than 1 to 6.
        return InodeFileConfig(
            scan_interval_ms = scanIntervalMs,
            scan_delay_ms = scanDelayMs,
            scan_batch_size = scanBatchSize,
            do_not_scan = doNotScan,
            scan_mount_points = scanMountPoints,
            mount_point_mapping = mountPointMapping,
            unknownFields = reader.endMessageAndGetUnknownFields(token),
        )
    }

    /**
     * Reverse of the forward encoder below; the two must be kept in step to produce identical
     * bytes.
     */
    override fun encode(writer: ReverseProtoWriter, value: InodeFileConfig) {
        writer.writeBytes(value.unknownFields)
        MountPointMappingEntry.ADAPTER
            .asRepeated().encodeWithTag(writer, 6, value.mount_point_mapping)
        ProtoAdapter.STRING
            .asRepeated().encodeWithTag(writer, 5, value.scan_mount_points)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.do_not_scan)
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.scan_batch_size)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.scan_delay_ms)
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.scan_interval_ms)
    }

    /**
     * Writes tags 1 to 6 in ascending order, skipping null scalars and empty lists, then the
     * unknown bytes.
     */
    override fun encode(writer: ProtoWriter, value: InodeFileConfig) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.scan_interval_ms)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.scan_delay_ms)
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.scan_batch_size)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.do_not_scan)
        ProtoAdapter.STRING
            .asRepeated().encodeWithTag(writer, 5, value.scan_mount_points)
        MountPointMappingEntry.ADAPTER
            .asRepeated().encodeWithTag(writer, 6, value.mount_point_mapping)
        writer.writeBytes(value.unknownFields)
    }

    /**
     * Must count the same fields that both encoders write. For example, scan_batch_size = 300 adds
     * 3 bytes: one key byte and a two-byte varint, since 300 exceeds 127.
     */
    override fun encodedSize(value: InodeFileConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.scan_interval_ms)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.scan_delay_ms)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.scan_batch_size)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.do_not_scan)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.scan_mount_points)
        size += MountPointMappingEntry.ADAPTER
            .asRepeated().encodedSizeWithTag(6, value.mount_point_mapping)
        return size
    }
}
