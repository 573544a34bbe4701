package B3

/** The stdlib's CharSequence.contains(other, ignoreCase) under the name the app calls. */
fun CharSequence.G(other: CharSequence, ignoreCase: Boolean): Boolean = contains(other, ignoreCase)
