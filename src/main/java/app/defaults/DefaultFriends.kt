package app.defaults

/** The friend ids listed when the signed-in user (or the asked list) is unknown: none. */
object DefaultFriends : List<String> by emptyList()
