/*
 * An immutable proto2 message carrying seven optional settings for built-in data sources. Each
 * setting is null when the encoded bytes did not contain it, and the raw bytes of any unrecognized
 * fields are kept in unknownFields. Reading and writing go through the single shared ADAPTER in
 * the companion, which is also handed to the Message superclass. equals, hashCode and toString all
 * cover the same seven fields. Builders are not offered, so any changed copy must be made with the
 * constructor.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import okio.ByteString
import kotlin.jvm.JvmField

/**
 * Configuration for built-in data sources.
 */
class BuiltinDataSource(
  disableClockSnapshotting: Boolean? = null,
  disableTraceConfig: Boolean? = null,
  disableSystemInfo: Boolean? = null,
  disableServiceEvents: Boolean? = null,
  primaryTraceClock: ClockId? = null,
  snapshotIntervalMs: Int? = null,
  preferSuspendClockForSnapshot: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<BuiltinDataSource, Nothing>(ADAPTER, unknownFields) {
  /**
   * Disables periodic clock snapshots in the trace.
   */
  @JvmField
  val disableClockSnapshotting: Boolean? = disableClockSnapshotting

  /**
   * Disables writing the trace config into the trace.
   */
  @JvmField
  val disableTraceConfig: Boolean? = disableTraceConfig

  /**
   * Disables writing system info into the trace.
   */
  @JvmField
  val disableSystemInfo: Boolean? = disableSystemInfo

  /**
   * Disables emitting service-level events.
   */
  @JvmField
  val disableServiceEvents: Boolean? = disableServiceEvents

  /**
   * Change the primary trace clock.
   */
  @JvmField
  val primaryTraceClock: ClockId? = primaryTraceClock

  /**
   * Override the interval between clock snapshots.
   */
  @JvmField
  val snapshotIntervalMs: Int? = snapshotIntervalMs

  /**
   * Prefers the suspend clock when taking clock snapshots.
   */
  @JvmField
  val preferSuspendClockForSnapshot: Boolean? = preferSuspendClockForSnapshot

  /**
   * Always throws AssertionError, so no caller can get a builder for this type.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is BuiltinDataSource) return false
    // Unknown bytes take part in equality, so two messages with the same known fields but
    // different unrecognized data are not equal.
    if (unknownFields != other.unknownFields) return false
    // Nullable comparisons keep absent and false apart: a message with disableClockSnapshotting =
    // false differs from one where it is null.
    if (disableClockSnapshotting != other.disableClockSnapshotting) return false
    if (disableTraceConfig != other.disableTraceConfig) return false
    if (disableSystemInfo != other.disableSystemInfo) return false
    if (disableServiceEvents != other.disableServiceEvents) return false
    if (primaryTraceClock != other.primaryTraceClock) return false
    if (snapshotIntervalMs != other.snapshotIntervalMs) return false
    if (preferSuspendClockForSnapshot != other.preferSuspendClockForSnapshot) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the superclass field, with 0 meaning not yet computed. If the formula
    // itself yields 0, the hash is simply recomputed on each call, with the same result.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies the running hash by 37 and adds the field's hash, with a null field
      // adding 0. Equal field values in the same positions therefore always give equal hashes.
      result = result * 37 + (disableClockSnapshotting?.hashCode() ?: 0)
      result = result * 37 + (disableTraceConfig?.hashCode() ?: 0)
      result = result * 37 + (disableSystemInfo?.hashCode() ?: 0)
      result = result * 37 + (disableServiceEvents?.hashCode() ?: 0)
      result = result * 37 + (primaryTraceClock?.hashCode() ?: 0)
      result = result * 37 + (snapshotIntervalMs?.hashCode() ?: 0)
      result = result * 37 + (preferSuspendClockForSnapshot?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only set fields are listed, under their proto names. A message with just snapshotIntervalMs
    // = 500 prints as BuiltinDataSource{snapshot_interval_ms=500}, and one with nothing set prints
    // as BuiltinDataSource{}. unknownFields are never shown.
    if (disableClockSnapshotting != null) {
      result += """disable_clock_snapshotting=$disableClockSnapshotting"""
    }
    if (disableTraceConfig != null) {
      result += """disable_trace_config=$disableTraceConfig"""
    }
    if (disableSystemInfo != null) {
      result += """disable_system_info=$disableSystemInfo"""
    }
    if (disableServiceEvents != null) {
      result += """disable_service_events=$disableServiceEvents"""
    }
    if (primaryTraceClock != null) {
      result += """primary_trace_clock=$primaryTraceClock"""
    }
    if (snapshotIntervalMs != null) {
      result += """snapshot_interval_ms=$snapshotIntervalMs"""
    }
    if (preferSuspendClockForSnapshot != null) {
      result += """prefer_suspend_clock_for_snapshot=$preferSuspendClockForSnapshot"""
    }
    return result.joinToString(prefix = "BuiltinDataSource{", separator = ", ", postfix = "}")
  }

  companion object {
    /**
     * Shared adapter for this type, declared LENGTH_DELIMITED because the message is written as a
     * nested, length-prefixed field.
     */
    @JvmField
    val ADAPTER: BuiltinDataSourceAdapter = BuiltinDataSourceAdapter(
      fieldEncoding = FieldEncoding.LENGTH_DELIMITED,
      type = BuiltinDataSource::class,
      syntax = Syntax.PROTO_2,
      identity = null
    )
  }
}
