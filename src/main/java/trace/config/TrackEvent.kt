/*
 * Holds one track event as an immutable value: a list of category strings, optional numeric and
 * text fields, and the raw bytes of tags it does not model. All wire work goes through the
 * TrackEventAdapter in the companion, which the Message base uses for encoding.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

/** A track event: categories (tag 22), track_uuid (10), name (23), tag 9 (processInfo) and flow id (11). */
class TrackEvent(
  categories: List<String> = emptyList(),
  @JvmField val trackUuid: Long? = null,
  @JvmField val name: String? = null,
  @JvmField val processInfo: ProcessInfo? = null,
  @JvmField val flowId: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<TrackEvent, Nothing>(ADAPTER, unknownFields) {
  @JvmField val categories: List<String> = immutableCopyOf("categories", categories)

  /**
   * equals and hashCode both compare through this list, so two events match only when every field
   * and the unknown bytes match. A new field has to be added here too.
   */
  private val fields get() = listOf(unknownFields, categories, trackUuid, name, processInfo, flowId)
  /**
   * No builder exists. Events are made through the constructor only, and newBuilder always throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is TrackEvent && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  /**
   * describe leaves out null fields and empty lists, so an event with every field unset prints as
   * TrackEvent{}. The unknown bytes are never shown.
   */
  override fun toString(): String = describe("TrackEvent", "categories" to categories, "track_uuid" to trackUuid,
    "name" to name, "process_info" to processInfo, "flow_id" to flowId)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TrackEvent> =
      TrackEventAdapter(FieldEncoding.LENGTH_DELIMITED, TrackEvent::class, Syntax.PROTO_2, null)
  }
}
