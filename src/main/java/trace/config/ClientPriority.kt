/*
 * Maps each client priority to its wire number and supplies a Wire enum adapter, with UNKNOWN as
 * its identity value.
 */
package trace.config

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ClientPriority(
  override val value: Int
) : WireEnum {
  UNKNOWN(0),
  BACKGROUND(1),
  USER_INITIATED(2);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ClientPriority> = WireEnumAdapter(ClientPriority::class, Syntax.PROTO_2, UNKNOWN)
  }
}
