/*
 * Holds an immutable proto2 message of four optional ids: an Int config uid and three Long ids for
 * alert, config and subscription, plus unknown-field bytes. The constructor takes unknownFields
 * first and the uid before the alert id, while toString, equals and hashCode follow tag order with
 * the alert id first. Callers passing arguments by position must use the constructor's order.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax.PROTO_2
import okio.ByteString

public class StatsdMetadata(
  unknownFields: ByteString = ByteString.EMPTY,
  public val triggeringConfigUid: Int? = null,
  public val triggeringAlertId: Long? = null,
  public val triggeringConfigId: Long? = null,
  public val triggeringSubscriptionId: Long? = null,
  ) : Message<StatsdMetadata, Nothing>(ADAPTER, unknownFields) {

    /**
     * Builders aren't supported; this throws AssertionError.
     */
    public override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Unset ids are left out: with only the alert id set to 5, the output is
     * StatsdMetadata{triggering_alert_id=5}.
     */
    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (triggeringAlertId != null) result += "triggering_alert_id=$triggeringAlertId"
        if (triggeringConfigUid != null) result += "triggering_config_uid=$triggeringConfigUid"
        if (triggeringConfigId != null) result += "triggering_config_id=$triggeringConfigId"
        if (triggeringSubscriptionId != null) result += "triggering_subscription_id=$triggeringSubscriptionId"
        return result.joinToString(separator = ", ", prefix = "StatsdMetadata{", postfix = "}")
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is StatsdMetadata) return false
        if (unknownFields != other.unknownFields) return false
        if (triggeringAlertId != other.triggeringAlertId) return false
        if (triggeringConfigUid != other.triggeringConfigUid) return false
        if (triggeringConfigId != other.triggeringConfigId) return false
        if (triggeringSubscriptionId != other.triggeringSubscriptionId) return false
        return true
    }

    public override fun hashCode(): Int {
        // Computed once from the unknown bytes and the four ids in tag order, each step being
        // result * 37 plus the next hash with null as 0, then cached. A result of 0 is recomputed
        // each time.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (triggeringAlertId?.hashCode() ?: 0)
            result = result * 37 + (triggeringConfigUid?.hashCode() ?: 0)
            result = result * 37 + (triggeringConfigId?.hashCode() ?: 0)
            result = result * 37 + (triggeringSubscriptionId?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    public companion object {
        @JvmField
        public val ADAPTER: StatsdMetadataAdapter = StatsdMetadataAdapter(FieldEncoding.LENGTH_DELIMITED, StatsdMetadata::class, PROTO_2, null)
    }
}
