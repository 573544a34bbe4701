/*
 * A Wire message holding the console output choice and a tee flag, encoded through
 * ConsoleConfigAdapter.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

/** The console interceptor's config: output (tag 1) and tee (2). */
class ConsoleConfig(
  @JvmField val output: ConsoleOutput? = null,
  @JvmField val tee: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ConsoleConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Rebuilt on each read. equals and hashCode compare this list, so two configs with equal fields
   * but different unknown bytes are not equal.
   */
  private val fields get() = listOf(unknownFields, output, tee)
  /**
   * Copies cannot be made through a builder; construct a new ConsoleConfig instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean = other is ConsoleConfig && fields == other.fields
  override fun hashCode(): Int = fields.hashCode()
  override fun toString(): String = describe("ConsoleConfig", "output" to output, "tee" to tee)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConsoleConfig> =
      ConsoleConfigAdapter(FieldEncoding.LENGTH_DELIMITED, ConsoleConfig::class, Syntax.PROTO_2, null)
  }
}
