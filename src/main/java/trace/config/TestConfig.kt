/*
 * Carries six optional settings, five scalars and a nested DummyFields, plus unknown wire bytes.
 * Encoding is done by TestConfigAdapter through ADAPTER. Equality, hashing and toString are
 * computed here over those six fields and unknownFields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class TestConfig(
  @JvmField
  val messageCount: Int? = null,
  @JvmField
  val maxMessagesPerSecond: Int? = null,
  @JvmField
  val seed: Int? = null,
  @JvmField
  val messageSize: Int? = null,
  @JvmField
  val sendBatchOnRegister: Boolean? = null,
  @JvmField
  val dummyFields: DummyFields? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<TestConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so new values come only from the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  /**
   * Equal only when unknownFields and all six fields match. A null field equals only another null, so an
   * unset field never equals one set to a default value.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TestConfig) return false
    if (unknownFields != other.unknownFields) return false
    // dummyFields is compared with DummyFields' own equals.
    return messageCount == other.messageCount &&
        maxMessagesPerSecond == other.maxMessagesPerSecond &&
        seed == other.seed &&
        messageSize == other.messageSize &&
        sendBatchOnRegister == other.sendBatchOnRegister &&
        dummyFields == other.dummyFields
  }

  override fun hashCode(): Int {
    // Cached in the inherited hashCode field after the first call. A result that happens to be 0
    // is recomputed each time.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each of the six steps multiplies by 37 and adds one field's hash, with a null adding 0,
      // and Int overflow wraps. With unknownFields hashing to 1 and only messageCount 2 set, 39 *
      // 37^5 = 2704414323 wraps to -1590552973.
      result = result * 37 + (messageCount?.hashCode() ?: 0)
      result = result * 37 + (maxMessagesPerSecond?.hashCode() ?: 0)
      result = result * 37 + (seed?.hashCode() ?: 0)
      result = result * 37 + (messageSize?.hashCode() ?: 0)
      result = result * 37 + (sendBatchOnRegister?.hashCode() ?: 0)
      result = result * 37 + (dummyFields?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null fields appear, under snake_case labels, so TestConfig(seed = 7) prints
    // TestConfig{seed=7}.
    if (messageCount != null) result += """message_count=$messageCount"""
    if (maxMessagesPerSecond != null) result +=
        """max_messages_per_second=$maxMessagesPerSecond"""
    if (seed != null) result += """seed=$seed"""
    if (messageSize != null) result += """message_size=$messageSize"""
    if (sendBatchOnRegister != null) result += """send_batch_on_register=$sendBatchOnRegister"""
    // The nested message is shown through its own toString.
    if (dummyFields != null) result += """dummy_fields=$dummyFields"""
    return result.joinToString(prefix = "TestConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TestConfig> = TestConfigAdapter(
        FieldEncoding.LENGTH_DELIMITED,
        TestConfig::class,
        Syntax.PROTO_2,
        null
    )

    private const val serialVersionUID: Long = 0L
  }
}
