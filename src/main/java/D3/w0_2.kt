/*
 * Adapts y0's onAwait result-processing step to a three-argument function whose third argument is
 * the raw result. The companion keeps one shared instance.
 */
package D3

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to y0's onAwaitInternalProcessResFunc. */
class w0_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as y0
        // An exceptional result rethrows its cause.
        if (p3 is w_2) throw p3.a
        // Any value other than a w_2, null included, is returned unchanged as the clause result.
        return p3
    }

    companion object {
        @JvmField
        val a = w0_2(3, y0::class.java, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0)
    }
}
