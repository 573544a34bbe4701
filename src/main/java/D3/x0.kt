/*
 * Adapts y0's join registration step for select to a three-argument function. invoke loops on the
 * job's state until M accepts it, then installs an s0_2 completion handler. The companion keeps
 * one shared instance.
 */
package D3

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to y0's registerSelectForOnJoin. */
class x0(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val job = p1 as y0
        // Only a null select instance gets past this cast.
        if (p2 != null) throw ClassCastException()
        while (true) {
            val state = job.z()
            if (state !is h0) throw NullPointerException()
            // A negative M result means the state is read again and retried.
            if (job.M(state) >= 0) break
        }
        job.invokeOnCompletion(false, true, s0_2())
        throw NullPointerException()
    }

    companion object {
        @JvmField
        val a = x0(3, y0::class.java, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0)
    }
}
