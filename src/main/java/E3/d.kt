package E3

import android.os.Handler

/** Mirrors kotlinx-coroutines-android's HandlerContext: a = its handler. */
class d(@JvmField val a: Handler)
