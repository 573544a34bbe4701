package n3

/** ContinuationImpl (n3 mirrors kotlin.coroutines.jvm.internal too): the copy in coroutine/. */
typealias c_2 = coroutine.ContinuationImpl
