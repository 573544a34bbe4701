/*
 * Reads and writes StatsdMetadata in protobuf wire format, with the alert id on tag 1, the uid on
 * tag 2, the config id on tag 3 and the subscription id on tag 4. decode gathers the fields in
 * local variables and then builds the message. encodedSize and the two encode methods walk the
 * same four tags and must report and write matching byte counts.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class StatsdMetadataAdapter(
    fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, default: Any?,
) : ProtoAdapter<StatsdMetadata>(fieldEncoding, type, null, syntax, default as StatsdMetadata?) {
    /**
     * No field is redacted; the value is returned unchanged.
     */
    override fun redact(value: StatsdMetadata): StatsdMetadata = value
    override fun decode(reader: ProtoReader): StatsdMetadata {
        // Declared without values; they are definitely assigned because the when below has only an
        // else branch, which always runs.
        var triggeringAlertId: Long?
        var triggeringConfigUid: Int?
        var triggeringConfigId: Long?
        var triggeringSubscriptionId: Long?
        val token = reader.beginMessage()
        when (token) {
            else -> {
                var triggeringAlertId2: Long? = null
                var triggeringConfigUid2: Int? = null
                var triggeringConfigId2: Long? = null
                var triggeringSubscriptionId2: Long? = null
                loop@ while (true) {
                    when (val tag = reader.nextTag()) {
                        // A repeated tag overwrites, so the last value read for each id wins.
                        1 -> triggeringAlertId2 = INT64.decode(reader)
                        2 -> triggeringConfigUid2 = INT32.decode(reader)
                        3 -> triggeringConfigId2 = INT64.decode(reader)
                        4 -> triggeringSubscriptionId2 = INT64.decode(reader)
                        -1 -> break@loop
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Copied out of the loop's locals so the outer variables hold the decoded results.
                triggeringAlertId = triggeringAlertId2
                triggeringConfigUid = triggeringConfigUid2
                triggeringConfigId = triggeringConfigId2
                triggeringSubscriptionId = triggeringSubscriptionId2
            }
        }
        // Arguments are positional and follow the constructor's order (unknown fields, then uid,
        // then alert id), not tag order. Swapping the uid with a Long id would not compile, but
        // the three Long ids could be swapped silently.
        return StatsdMetadata(reader.endMessageAndGetUnknownFields(token), triggeringConfigUid, triggeringAlertId, triggeringConfigId, triggeringSubscriptionId)
    }

    override fun encodedSize(value: StatsdMetadata): Int {
        var size = value.unknownFields.size
        // Each null id adds 0 bytes, matching encodeWithTag, which writes nothing for null.
        size += INT64.encodedSizeWithTag(1, value.triggeringAlertId)
        size += INT32.encodedSizeWithTag(2, value.triggeringConfigUid)
        size += INT64.encodedSizeWithTag(3, value.triggeringConfigId)
        size += INT64.encodedSizeWithTag(4, value.triggeringSubscriptionId)
        return size
    }

    // The reverse writer emits fields back to front.
    override fun encode(writer: ReverseProtoWriter, value: StatsdMetadata) {
        // Unknown bytes go first so the back-to-front writer puts them after tags 1 to 4, matching
        // the forward encode's output.
        writer.writeBytes(value.unknownFields)
        INT64.encodeWithTag(writer, 4, value.triggeringSubscriptionId)
        INT64.encodeWithTag(writer, 3, value.triggeringConfigId)
        INT32.encodeWithTag(writer, 2, value.triggeringConfigUid)
        INT64.encodeWithTag(writer, 1, value.triggeringAlertId)
    }

    override fun encode(writer: ProtoWriter, value: StatsdMetadata) {
        INT64.encodeWithTag(writer, 1, value.triggeringAlertId)
        INT32.encodeWithTag(writer, 2, value.triggeringConfigUid)
        INT64.encodeWithTag(writer, 3, value.triggeringConfigId)
        INT64.encodeWithTag(writer, 4, value.triggeringSubscriptionId)
        writer.writeBytes(value.unknownFields)
    }
}
