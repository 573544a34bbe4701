package util

/** Splitting of the comma-separated lists remote config hands out. */
object ArrayUtils {
    /** "a, b,c" gives [a, b, c]; blank entries are left out. */
    fun parseList(value: String?): List<String> =
        value?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
