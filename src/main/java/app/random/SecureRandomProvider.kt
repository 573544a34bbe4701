/*
 * Supplies a Random taken from randomHolder's get(), which must return a Random or the cast
 * throws.
 */
package app.random

import com.google.android.gms.common.api.internal.f0_2
import java.util.Random

class SecureRandomProvider : RandomProvider() {

    val randomHolder = f0_2(2)

    override fun getRandom(): Random = randomHolder.get() as Random
}
