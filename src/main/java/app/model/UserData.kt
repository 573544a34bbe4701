package app.model

data class UserData(
    val uid: String,
    val phone: String,
    var username: String,
    var photo: String,
    val notificationToken: String,
    var friends: MutableList<String>?,
    var receivedRequests: MutableList<String>?,
    var sentRequests: MutableList<String>?
)
