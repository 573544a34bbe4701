/*
 * Converts BuiltinDataSource, a message of seven optional settings, to and from protobuf bytes
 * through Wire's ProtoAdapter. decode reads tags until the message ends, the two encode methods
 * write the same fields forward or backward, encodedSize predicts their length, and redact strips
 * unknown data. All seven fields are nullable, so a message may carry any subset of them. Bytes
 * the adapter does not understand travel in unknownFields, so a decode followed by an encode keeps
 * them.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass
import okio.ByteString

/**
 * Tag numbers 1 to 7 must agree across decode, both encode overloads and encodedSize, or written
 * data will not read back.
 */
class BuiltinDataSourceAdapter : ProtoAdapter<BuiltinDataSource> {
    /**
     * Passes null for the type URL; the other arguments go straight to ProtoAdapter.
     */
    constructor(
        fieldEncoding: FieldEncoding,
        type: KClass<*>,
        syntax: Syntax,
        identity: BuiltinDataSource?
    ) : super(fieldEncoding, type, null, syntax, identity)

    /**
     * Fields missing from the input stay null, and if a tag repeats, the last value read wins.
     */
    override fun decode(reader: ProtoReader): BuiltinDataSource {
        var disableClockSnapshotting: Boolean? = null
        var disableTraceConfig: Boolean? = null
        var disableSystemInfo: Boolean? = null
        var disableServiceEvents: Boolean? = null
        var primaryTraceClock: ClockId? = null
        var snapshotIntervalMs: Int? = null
        var preferSuspendClockForSnapshot: Boolean? = null
        // The token from beginMessage must be handed to endMessageAndGetUnknownFields below;
        // between the two calls, the reader gathers the unknown fields of this message only.
        val token = reader.beginMessage()
        while (true) {
            // A tag of -1 marks the end of this message. Any other tag not listed here is kept in
            // unknownFields rather than dropped.
            when (val tag = reader.nextTag()) {
                -1 -> break
                // Tags 1 to 4 and 7 all use BOOL, so a value written under the wrong one of these
                // tags still decodes, but into the wrong field.
                1 -> disableClockSnapshotting = ProtoAdapter.BOOL.decode(reader)
                2 -> disableTraceConfig = ProtoAdapter.BOOL.decode(reader)
                3 -> disableSystemInfo = ProtoAdapter.BOOL.decode(reader)
                4 -> disableServiceEvents = ProtoAdapter.BOOL.decode(reader)
                5 -> try {
                    // On an unrecognised value, primaryTraceClock stays null.
                    primaryTraceClock = ClockId.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                    // Unrecognised enum values are kept as unknown varint fields.
                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                // The unsigned 32-bit value lands in a signed Int; for example, 3000000000 reads
                // as -1294967296.
                6 -> snapshotIntervalMs = ProtoAdapter.UINT32.decode(reader)
                7 -> preferSuspendClockForSnapshot = ProtoAdapter.BOOL.decode(reader)
                else -> reader.readUnknownField(tag)
            }
        }
        // unknownFields is read only after the loop has consumed every tag up to the end marker.
        return BuiltinDataSource(
            disableClockSnapshotting = disableClockSnapshotting,
            disableTraceConfig = disableTraceConfig,
            disableSystemInfo = disableSystemInfo,
            disableServiceEvents = disableServiceEvents,
            primaryTraceClock = primaryTraceClock,
            snapshotIntervalMs = snapshotIntervalMs,
            preferSuspendClockForSnapshot = preferSuspendClockForSnapshot,
            unknownFields = reader.endMessageAndGetUnknownFields(token)
        )
    }

    /**
     * Fields are written in tag order with unknown fields last, and encodeWithTag writes nothing
     * for a null value.
     */
    override fun encode(writer: ProtoWriter, value: BuiltinDataSource) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.disableClockSnapshotting)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.disableTraceConfig)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.disableSystemInfo)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.disableServiceEvents)
        ClockId.ADAPTER.encodeWithTag(writer, 5, value.primaryTraceClock)
        ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.snapshotIntervalMs)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.preferSuspendClockForSnapshot)
        // The kept unknown bytes are written unchanged, so fields this adapter does not know
        // survive a decode and re-encode.
        writer.writeBytes(value.unknownFields)
    }

    /**
     * The reverse writer fills its output from back to front. This walks the same fields in the
     * opposite order so the bytes match the forward encode.
     */
    override fun encode(writer: ReverseProtoWriter, value: BuiltinDataSource) {
        // Unknown bytes are handed over first so that, once the output is in place, they follow
        // tags 1 to 7, as in the forward encode.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.preferSuspendClockForSnapshot)
        ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.snapshotIntervalMs)
        ClockId.ADAPTER.encodeWithTag(writer, 5, value.primaryTraceClock)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.disableServiceEvents)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.disableSystemInfo)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.disableTraceConfig)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.disableClockSnapshotting)
    }

    /**
     * This must count exactly the bytes the encoders emit, because it sizes the length prefix of
     * any enclosing message.
     */
    override fun encodedSize(value: BuiltinDataSource): Int =
        value.unknownFields.size +
                ProtoAdapter.BOOL.encodedSizeWithTag(1, value.disableClockSnapshotting) +
                ProtoAdapter.BOOL.encodedSizeWithTag(2, value.disableTraceConfig) +
                ProtoAdapter.BOOL.encodedSizeWithTag(3, value.disableSystemInfo) +
                ProtoAdapter.BOOL.encodedSizeWithTag(4, value.disableServiceEvents) +
                ClockId.ADAPTER.encodedSizeWithTag(5, value.primaryTraceClock) +
                ProtoAdapter.UINT32.encodedSizeWithTag(6, value.snapshotIntervalMs) +
                ProtoAdapter.BOOL.encodedSizeWithTag(7, value.preferSuspendClockForSnapshot)

    /**
     * Clearing unknownFields means data from unrecognised tags and enum values does not survive
     * redaction.
     */
    override fun redact(
        value: BuiltinDataSource
    ): BuiltinDataSource = value.copy(
        primaryTraceClock = value.primaryTraceClock?.let { ClockId.ADAPTER.redact(it) },
        unknownFields = ByteString.EMPTY
    )
}
