/*
 * Holds one optional value for each of fourteen protobuf scalar types, plus any unrecognized
 * bytes, as an immutable proto2 message. A null field means the field is absent. The companion
 * ADAPTER, a DummyFieldsAdapter, reads and writes these values on the wire. equals, hashCode and
 * toString cover the same fourteen fields in the same order, and copy rebuilds an instance with
 * chosen fields replaced, so adding a field means changing all of them and the adapter together.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.Syntax
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

/**
 * Parameter order fixes the positional order that copy and the adapter's decode rely on, so
 * reordering parameters changes which value lands where in those calls.
 */
class DummyFields(
  @JvmField
  val fieldUint32: Int? = null,
  @JvmField
  val fieldInt32: Int? = null,
  @JvmField
  val fieldUint64: Long? = null,
  @JvmField
  val fieldInt64: Long? = null,
  @JvmField
  val fieldFixed64: Long? = null,
  @JvmField
  val fieldSfixed64: Long? = null,
  @JvmField
  val fieldFixed32: Int? = null,
  @JvmField
  val fieldSfixed32: Int? = null,
  @JvmField
  val fieldDouble: Double? = null,
  @JvmField
  val fieldFloat: Float? = null,
  @JvmField
  val fieldSint64: Long? = null,
  @JvmField
  val fieldSint32: Int? = null,
  @JvmField
  val fieldString: String? = null,
  @JvmField
  val fieldBytes: ByteString? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<DummyFields, Nothing>(ADAPTER, unknownFields) {
  /**
   * No builder exists and any call throws AssertionError, so instances come only from the
   * constructor or copy.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in wire-compiler-v2 proto2 API for testing (https://square.github.io/wire/new_java_generator_proto2_api/). To enable, add `com.squareup.wire.java_interop.BuildersInterop` to the classpath.")

  /**
   * Unknown fields take part in equality, so two messages with the same known values but different
   * unrecognized bytes are unequal. The nullable Float and Double fields are compared with equals,
   * so NaN equals NaN and 0.0 differs from -0.0.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DummyFields) return false
    if (unknownFields != other.unknownFields) return false
    if (fieldUint32 != other.fieldUint32) return false
    if (fieldInt32 != other.fieldInt32) return false
    if (fieldUint64 != other.fieldUint64) return false
    if (fieldInt64 != other.fieldInt64) return false
    if (fieldFixed64 != other.fieldFixed64) return false
    if (fieldSfixed64 != other.fieldSfixed64) return false
    if (fieldFixed32 != other.fieldFixed32) return false
    if (fieldSfixed32 != other.fieldSfixed32) return false
    if (fieldDouble != other.fieldDouble) return false
    if (fieldFloat != other.fieldFloat) return false
    if (fieldSint64 != other.fieldSint64) return false
    if (fieldSint32 != other.fieldSint32) return false
    if (fieldString != other.fieldString) return false
    if (fieldBytes != other.fieldBytes) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the field's hash, or 0 for null. For example, a running value r followed by fieldUint32
    // = 3 gives r*37 + 3.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (fieldUint32?.hashCode() ?: 0)
      result = result * 37 + (fieldInt32?.hashCode() ?: 0)
      result = result * 37 + (fieldUint64?.hashCode() ?: 0)
      result = result * 37 + (fieldInt64?.hashCode() ?: 0)
      result = result * 37 + (fieldFixed64?.hashCode() ?: 0)
      result = result * 37 + (fieldSfixed64?.hashCode() ?: 0)
      result = result * 37 + (fieldFixed32?.hashCode() ?: 0)
      result = result * 37 + (fieldSfixed32?.hashCode() ?: 0)
      result = result * 37 + (fieldDouble?.hashCode() ?: 0)
      result = result * 37 + (fieldFloat?.hashCode() ?: 0)
      result = result * 37 + (fieldSint64?.hashCode() ?: 0)
      result = result * 37 + (fieldSint32?.hashCode() ?: 0)
      result = result * 37 + (fieldString?.hashCode() ?: 0)
      result = result * 37 + (fieldBytes?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Lists only non-null fields, under their proto snake_case names. An instance with only
   * fieldInt32 = -4 prints DummyFields{field_int32=-4}, and an empty one prints DummyFields{}. The
   * string field goes through sanitize, and unknown fields are never printed.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (fieldUint32 != null) result += """field_uint32=$fieldUint32"""
    if (fieldInt32 != null) result += """field_int32=$fieldInt32"""
    if (fieldUint64 != null) result += """field_uint64=$fieldUint64"""
    if (fieldInt64 != null) result += """field_int64=$fieldInt64"""
    if (fieldFixed64 != null) result += """field_fixed64=$fieldFixed64"""
    if (fieldSfixed64 != null) result += """field_sfixed64=$fieldSfixed64"""
    if (fieldFixed32 != null) result += """field_fixed32=$fieldFixed32"""
    if (fieldSfixed32 != null) result += """field_sfixed32=$fieldSfixed32"""
    if (fieldDouble != null) result += """field_double=$fieldDouble"""
    if (fieldFloat != null) result += """field_float=$fieldFloat"""
    if (fieldSint64 != null) result += """field_sint64=$fieldSint64"""
    if (fieldSint32 != null) result += """field_sint32=$fieldSint32"""
    if (fieldString != null) result += """field_string=${sanitize(fieldString)}"""
    if (fieldBytes != null) result += """field_bytes=$fieldBytes"""
    return result.joinToString(prefix = "DummyFields{", separator = ", ", postfix = "}")
  }

  /**
   * Each parameter defaults to the current value, so passing only the fields to change keeps the
   * rest. Passing null explicitly clears a field.
   */
  fun copy(
    fieldUint32: Int? = this.fieldUint32,
    fieldInt32: Int? = this.fieldInt32,
    fieldUint64: Long? = this.fieldUint64,
    fieldInt64: Long? = this.fieldInt64,
    fieldFixed64: Long? = this.fieldFixed64,
    fieldSfixed64: Long? = this.fieldSfixed64,
    fieldFixed32: Int? = this.fieldFixed32,
    fieldSfixed32: Int? = this.fieldSfixed32,
    fieldDouble: Double? = this.fieldDouble,
    fieldFloat: Float? = this.fieldFloat,
    fieldSint64: Long? = this.fieldSint64,
    fieldSint32: Int? = this.fieldSint32,
    fieldString: String? = this.fieldString,
    fieldBytes: ByteString? = this.fieldBytes,
    unknownFields: ByteString = this.unknownFields
  ): DummyFields = DummyFields(fieldUint32, fieldInt32, fieldUint64, fieldInt64, fieldFixed64,
      fieldSfixed64, fieldFixed32, fieldSfixed32, fieldDouble, fieldFloat, fieldSint64, fieldSint32,
      fieldString, fieldBytes, unknownFields)

  companion object {
    // The Message superclass uses this shared adapter for encoding and decoding. It is declared
    // with length-delimited encoding, proto2 syntax and no identity value.
    @JvmField
    val ADAPTER: DummyFieldsAdapter = DummyFieldsAdapter(
      FieldEncoding.LENGTH_DELIMITED, 
      DummyFields::class, 
      Syntax.PROTO_2, 
      null
    )
    
    private const val serialVersionUID: Long = 0L
  }
}
