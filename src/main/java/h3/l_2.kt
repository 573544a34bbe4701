package h3

/** The collection helpers under their shrunk names: b0 = first, i0 = last. */
object l_2 {
    @JvmStatic
    fun b0(list: List<*>): Any? = list.first()

    @JvmStatic
    fun i0(list: List<*>): Any? = list.last()
}
