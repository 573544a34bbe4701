/*
 * Immutable proto2 message that holds four lists of strings, namely enabled and disabled
 * categories and enabled and disabled tags, plus unrecognized bytes. The constructor stores each
 * list through immutableCopyOf. equals, hashCode, toString and copy all work over the four lists
 * in the same order. Encoding and decoding go through the companion ADAPTER, a
 * TrackEventConfigAdapter.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

/**
 * The list parameters have no defaults, so every caller must pass all four and use an empty list
 * for none.
 */
class TrackEventConfig(
  disabled_categories: List<String>,
  enabled_categories: List<String>,
  disabled_tags: List<String>,
  enabled_tags: List<String>,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<TrackEventConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * The first argument is the field's proto name, which labels the list for the helper. The field
   * holds the helper's result, not the parameter itself.
   */
  @JvmField
  val disabled_categories: List<String> = immutableCopyOf("disabled_categories", disabled_categories)

  @JvmField
  val enabled_categories: List<String> = immutableCopyOf("enabled_categories", enabled_categories)

  @JvmField
  val disabled_tags: List<String> = immutableCopyOf("disabled_tags", disabled_tags)

  @JvmField
  val enabled_tags: List<String> = immutableCopyOf("enabled_tags", enabled_tags)

  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in wire-compiler-v2 proto2 API for testing (https://square.github.io/wire/new_java_generator_proto2_api/). To enable, add `com.squareup.wire.java_interop.BuildersInterop` to the classpath.")

  /**
   * List comparison is ordered, so ["a", "b"] and ["b", "a"] are unequal, and unknown bytes also
   * count.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TrackEventConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (disabled_categories != other.disabled_categories) return false
    if (enabled_categories != other.enabled_categories) return false
    if (disabled_tags != other.disabled_tags) return false
    if (enabled_tags != other.enabled_tags) return false
    return true
  }

  /**
   * Uses the same cached scheme as the other messages, with 0 meaning not yet computed. An empty
   * list contributes 1, because List.hashCode of an empty list is 1.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + disabled_categories.hashCode()
      result = result * 37 + enabled_categories.hashCode()
      result = result * 37 + disabled_tags.hashCode()
      result = result * 37 + enabled_tags.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Empty lists are left out, so an instance whose only non-empty list is enabled_tags prints just
   * that entry. Each list is passed through sanitize.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (disabled_categories.isNotEmpty())
        result += """disabled_categories=${sanitize(disabled_categories)}"""
    if (enabled_categories.isNotEmpty())
        result += """enabled_categories=${sanitize(enabled_categories)}"""
    if (disabled_tags.isNotEmpty()) result += """disabled_tags=${sanitize(disabled_tags)}"""
    if (enabled_tags.isNotEmpty()) result += """enabled_tags=${sanitize(enabled_tags)}"""
    return result.joinToString(prefix = "TrackEventConfig{", separator = ", ", postfix = "}")
  }

  /**
   * Defaults keep the current lists, and the new instance passes them through immutableCopyOf
   * again.
   */
  fun copy(
    disabled_categories: List<String> = this.disabled_categories,
    enabled_categories: List<String> = this.enabled_categories,
    disabled_tags: List<String> = this.disabled_tags,
    enabled_tags: List<String> = this.enabled_tags,
    unknownFields: ByteString = this.unknownFields
  ): TrackEventConfig = TrackEventConfig(disabled_categories, enabled_categories, disabled_tags,
      enabled_tags, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: TrackEventConfigAdapter = TrackEventConfigAdapter(
      FieldEncoding.LENGTH_DELIMITED, 
      TrackEventConfig::class, 
      Syntax.PROTO_2, 
      null
    )
    
    private const val serialVersionUID: Long = 0L
  }
}
