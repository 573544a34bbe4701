package trace.config

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class Priority2(
  override val value: Int
) : WireEnum {
  UNKNOWN(0),
  BACKGROUND(1),
  USER_INITIATED(2);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Priority2> = PriorityAdapter(Priority2::class, Syntax.PROTO_2, UNKNOWN)
  }
}
