package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TrackEventConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: FtraceConfig?,
) : ProtoAdapter<FtraceConfig>(fieldEncoding, type, null, syntax, identity) {
  override fun redact(value: FtraceConfig): FtraceConfig = value
  /**
   * The sum covers every tag that both encode methods write: 1 to 3 and 10 to 14. A field added to
   * encode must be added here too, or nested length prefixes go wrong.
   */
  override fun encodedSize(value: FtraceConfig): Int {
    var size = value.b().e()
    size += t.a().encodedSizeWithTag(1, value.ftraceEvents)
    size += t.a().encodedSizeWithTag(2, value.atraceCategories)
    size += t.a().encodedSizeWithTag(3, value.atraceApps)
    size += h.encodedSizeWithTag(10, value.bufferSizeKb)
    size += h.encodedSizeWithTag(11, value.drainPeriodMs)
    size += CompactSchedConfig.ADAPTER.encodedSizeWithTag(12, value.compactSched)
    size += f_2.encodedSizeWithTag(13, value.symbolizeKsyms)
    size += f_2.encodedSizeWithTag(14, value.initializeTicks)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: FtraceConfig) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.b())
    f_2.encodeWithTag(writer, 14, value.initializeTicks)
    f_2.encodeWithTag(writer, 13, value.symbolizeKsyms)
    CompactSchedConfig.ADAPTER.encodeWithTag(writer, 12, value.compactSched)
    h.encodeWithTag(writer, 11, value.drainPeriodMs)
    h.encodeWithTag(writer, 10, value.bufferSizeKb)
    t.a().encodeWithTag(writer, 3, value.atraceApps)
    t.a().encodeWithTag(writer, 2, value.atraceCategories)
    t.a().encodeWithTag(writer, 1, value.ftraceEvents)
  }

  /**
   * Tags ascend 1, 2, 3, then 10 to 14, and b() goes last. This matches the bytes of the
   * back-to-front method.
   */
  override fun encode(writer: ProtoWriter, value: FtraceConfig) {
    t.a().encodeWithTag(writer, 1, value.ftraceEvents)
    t.a().encodeWithTag(writer, 2, value.atraceCategories)
    t.a().encodeWithTag(writer, 3, value.atraceApps)
    h.encodeWithTag(writer, 10, value.bufferSizeKb)
    h.encodeWithTag(writer, 11, value.drainPeriodMs)
    CompactSchedConfig.ADAPTER.encodeWithTag(writer, 12, value.compactSched)
    f_2.encodeWithTag(writer, 13, value.symbolizeKsyms)
    f_2.encodeWithTag(writer, 14, value.initializeTicks)
    writer.writeBytes(value.b())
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
    val unknownFields = reader.d()
    while (true) {
      when (val tag = reader.g()) {
        -1 -> break
        // Each tag 1, 2 or 3 record appends one string, so list order follows wire order.
        1 -> ftraceEvents += t.decode(reader)
        2 -> atraceCategories += t.decode(reader)
        3 -> atraceApps += t.decode(reader)
        10 -> bufferSizeKb = h.decode(reader)
        11 -> drainPeriodMs = h.decode(reader)
        // Decoded with CompactSchedConfig.ADAPTER, so unknown tags inside that nested message stay
        // in compactSched rather than in this message.
        12 -> compactSched = CompactSchedConfig.ADAPTER.decode(reader)
        13 -> symbolizeKsyms = f_2.decode(reader)
        14 -> initializeTicks = f_2.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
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
