/*
 * Adapts y0's onAwait registration step to a three-argument function. invoke waits until M accepts
 * the job's current h0 state, then installs a V_2 completion handler on the job. The companion
 * keeps one shared reference.
 */
package D3

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to y0's onAwaitInternalRegFunc. */
class v0(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val job = p1 as y0
        // Only a null select instance gets past this cast.
        if (p2 != null) throw ClassCastException()
        // Each pass re-reads z(), so M is retried against the latest state until it returns zero
        // or more.
        var state: Any?
        do {
            state = job.z()
            if (state !is h0) {
                if (state !is w_2) H_2.C(state)
                throw NullPointerException()
            }
        } while (job.M(state) < 0)
        job.invokeOnCompletion(false, true, V_2(job))
        throw NullPointerException()
    }

    companion object {
        @JvmField
        val a = v0(3, y0::class.java, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0)
    }
}
