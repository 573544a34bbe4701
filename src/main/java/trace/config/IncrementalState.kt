/*
 * Enum of three sequence states with wire integers 0 to 2, converted by ADAPTER, which is given
 * SEQ_UNSPECIFIED as its identity value.
 */
package trace.config

import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class IncrementalState(
    override val value: Int
) : WireEnum {
  SEQ_UNSPECIFIED(0),
  SEQ_INCREMENTAL_STATE_CLEARED(1),
  SEQ_NEEDS_INCREMENTAL_STATE(2);

  companion object {
    val ADAPTER: com.squareup.wire.EnumAdapter<IncrementalState> = object : com.squareup.wire.EnumAdapter<IncrementalState>(
        IncrementalState::class,
        Syntax.PROTO_2,
    IncrementalState.SEQ_UNSPECIFIED
    ) {
      // Returns null for any integer outside 0 to 2.
      override fun fromValue(value: Int): IncrementalState? = IncrementalState.values().firstOrNull { it.value == value }
    }
  }
}
