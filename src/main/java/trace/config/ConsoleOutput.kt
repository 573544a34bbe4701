/*
 * Names the three console output choices by their wire numbers 0, 1 and 2; ADAPTER uses
 * OUTPUT_UNSPECIFIED as its identity value.
 */
package trace.config

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ConsoleOutput(override val value: Int) : WireEnum {
  OUTPUT_UNSPECIFIED(0),
  OUTPUT_STDOUT(1),
  OUTPUT_STDERR(2);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ConsoleOutput> = ConsoleOutputAdapter(ConsoleOutput::class, Syntax.PROTO_2, OUTPUT_UNSPECIFIED)
  }
}
