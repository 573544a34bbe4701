/*
 * Holds one user's profile; every property has a default, and the friend and request lists start
 * null.
 */
package app.model

data class UserData(
    val uid: String = "",
    val phone: String = "",
    var username: String = "",
    var photo: String = "",
    val notificationToken: String = "",
    var friends: MutableList<String>? = null,
    var receivedRequests: MutableList<String>? = null,
    var sentRequests: MutableList<String>? = null
)
