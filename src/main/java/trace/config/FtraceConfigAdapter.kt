/*
 * Serializes FtraceConfig with both of Wire's writers and parses it back. The forward and reverse
 * encode must produce identical bytes, so each lists the same nine steps in opposite order, and
 * encodedSize must count exactly those bytes. decode keeps the last value of each singular tag,
 * appends every repeated string, and collects the remaining tags as unknown fields.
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
 * The companion passes LENGTH_DELIMITED, FtraceConfig::class, PROTO_2 and a null identity;
 * identity is handed to ProtoAdapter unchanged.
 */
class FtraceConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: FtraceConfig?,
) : ProtoAdapter<FtraceConfig>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Returns the message unchanged; nothing is redacted.
   */
  override fun redact(value: FtraceConfig): FtraceConfig = value
  /**
   * The sum covers every tag that both encode methods write: 1 to 3 and 10 to 14. A field added to
   * encode must be added here too, or nested length prefixes go wrong.
   */
  override fun encodedSize(value: FtraceConfig): Int {
    var size = value.unknownFields.size
    // Each list element is its own record, so a list of just "sched" adds 7 bytes: one key byte,
    // one length byte and five string bytes. An empty list adds 0.
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.ftraceEvents)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.atraceCategories)
    size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.atraceApps)
    // A null value adds nothing; 2048 adds 3 bytes, one key byte for tag 10 plus two varint bytes,
    // since 2048 needs twelve bits.
    size += ProtoAdapter.UINT32.encodedSizeWithTag(10, value.bufferSizeKb)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(11, value.drainPeriodMs)
    // Counts the nested message's length prefix as well as its key and body.
    size += CompactSchedConfig.ADAPTER.encodedSizeWithTag(12, value.compactSched)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(13, value.symbolizeKsyms)
    size += ProtoAdapter.BOOL.encodedSizeWithTag(14, value.initializeTicks)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: FtraceConfig) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.initializeTicks)
    ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.symbolizeKsyms)
    CompactSchedConfig.ADAPTER.encodeWithTag(writer, 12, value.compactSched)
    ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.drainPeriodMs)
    ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.bufferSizeKb)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.atraceApps)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.atraceCategories)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.ftraceEvents)
  }

  /**
   * Tags ascend 1, 2, 3, then 10 to 14, and unknownFields goes last. This matches the bytes of the
   * back-to-front method.
   */
  override fun encode(writer: ProtoWriter, value: FtraceConfig) {
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.ftraceEvents)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.atraceCategories)
    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.atraceApps)
    ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.bufferSizeKb)
    ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.drainPeriodMs)
    CompactSchedConfig.ADAPTER.encodeWithTag(writer, 12, value.compactSched)
    ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.symbolizeKsyms)
    ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.initializeTicks)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * The three lists start empty, not null, so input with none of tags 1 to 3 decodes to empty
   * lists. Tags 4 to 9 and any tag above 14 go to readUnknownField and are kept.
   */
  override fun decode(reader: ProtoReader): FtraceConfig {
    val ftraceEvents = mutableListOf<String>()
    val atraceCategories = mutableListOf<String>()
    val atraceApps = mutableListOf<String>()
    var bufferSizeKb: Int? = null
    var drainPeriodMs: Int? = null
    var compactSched: CompactSchedConfig? = null
    var symbolizeKsyms: Boolean? = null
    var initializeTicks: Boolean? = null
    // beginMessage returns a token that endMessageAndGetUnknownFields needs after the loop;
    // nextTag returns -1 once this message's bytes are used up.
    val unknownFields = reader.beginMessage()
    while (true) {
      when (val tag = reader.nextTag()) {
        -1 -> break
        // Each tag 1, 2 or 3 record appends one string, so list order follows wire order.
        1 -> ftraceEvents += ProtoAdapter.STRING.decode(reader)
        2 -> atraceCategories += ProtoAdapter.STRING.decode(reader)
        3 -> atraceApps += ProtoAdapter.STRING.decode(reader)
        // A singular tag that repeats is overwritten, so the last value read wins.
        10 -> bufferSizeKb = ProtoAdapter.UINT32.decode(reader)
        11 -> drainPeriodMs = ProtoAdapter.UINT32.decode(reader)
        // Decoded with CompactSchedConfig.ADAPTER, so unknown tags inside that nested message stay
        // in compactSched rather than in this message.
        12 -> compactSched = CompactSchedConfig.ADAPTER.decode(reader)
        13 -> symbolizeKsyms = ProtoAdapter.BOOL.decode(reader)
        14 -> initializeTicks = ProtoAdapter.BOOL.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // endMessageAndGetUnknownFields runs only after the loop has consumed every tag, and returns
    // the bytes that readUnknownField kept.
    return FtraceConfig(
        ftraceEvents = ftraceEvents,
        atraceCategories = atraceCategories,
        atraceApps = atraceApps,
        bufferSizeKb = bufferSizeKb,
        drainPeriodMs = drainPeriodMs,
        compactSched = compactSched,
        symbolizeKsyms = symbolizeKsyms,
        initializeTicks = initializeTicks,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields)
    )
  }
}
