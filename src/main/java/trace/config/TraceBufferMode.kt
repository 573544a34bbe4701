/*
 * Lists three buffer modes with their Wire integer values and exposes one shared adapter built for
 * proto2 syntax.
 */
package trace.config

import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

public enum class TraceBufferMode(
  public override val `value`: Int,
) : WireEnum {
  UNSPECIFIED(0),
  RING_BUFFER(1),
  DISCARD(2),
  ;

  public companion object {
    /**
     * JvmField makes ADAPTER a plain static field for Java callers, without a getter.
     */
    @JvmField
    public val ADAPTER: TraceBufferModeAdapter =
        TraceBufferModeAdapter(TraceBufferMode::class, Syntax.PROTO_2, UNSPECIFIED)
  }
}
