/*
 * Suspending block that collects b into H3.q_2.a, ignoring its scope.
 */
package G3

class j_2(val b: p_2) : suspend (D3.E_2) -> Unit {

    override suspend fun invoke(scope: D3.E_2) {

        b.collect(H3.q_2.a)
    }
}
