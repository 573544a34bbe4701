package D3

import java.util.concurrent.CancellationException

/**
 * State of a completed continuation: its result, cancel handler, cancellation callback,
 * idempotent resume token and cancellation cause.
 */
data class v_2(
	@JvmField val a: Any?,
	@JvmField val b: k_2? = null,
	@JvmField val c: ((cause: Throwable) -> Unit)? = null,
	@JvmField val d: Any? = null,
	@JvmField val e: Throwable? = null
) {
	// Bits 2, 4 and 0x10 of mask clear b, c and e; d is always null.
	constructor(a: Any?, b: k_2?, c: ((cause: Throwable) -> Unit)?, e: CancellationException?, mask: Int) :
		this(
			a,
			if ((mask and 2) != 0) null else b,
			if ((mask and 4) != 0) null else c,
			null,
			if ((mask and 0x10) != 0) null else e
		)

	/**
	 * Labels a to e by role, so this string must follow any change of field order.
	 */
	override fun toString(): String =
		"CompletedContinuation(result=$a, cancelHandler=$b, onCancellation=$c, idempotentResume=$d, cancelCause=$e)"

	/**
	 * Unlike the constructor's mask, set bits here keep v's old values instead of clearing them; c
	 * and d always come from v.
	 */
	companion object {
		// Copies v; bits 2 and 0x10 of mask keep v's b and e instead of the given ones.
		@JvmStatic
		fun a(v: v_2, b: k_2?, e: CancellationException?, mask: Int): v_2 =
			v_2(v.a, if ((mask and 2) != 0) v.b else b, v.c, v.d, if ((mask and 0x10) != 0) v.e else e)
	}
}
