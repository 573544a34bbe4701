package D3

/**
 * Result of a completed continuation together with its cancellation callback.
 */
data class x_2(
	@JvmField val a: Any?,
	@JvmField val b: (cause: Throwable) -> Unit
) {
	/**
	 * Names a and b by role in debugging output.
	 */
	override fun toString(): String = "CompletedWithCancellation(result=$a, onCancellation=$b)"
}
