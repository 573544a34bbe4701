/*
 * Gson model of a chat's latest message, its member list and one profile per member, with toMap
 * turning it into nested maps of plain values. Each profile is copied with friends,
 * receivedRequests and sentRequests cleared and reduced to five fields; recentMessage converts
 * itself through SendMessage.toMap, which leaves out null fields.
 */
package chat2

import com.google.gson.annotations.SerializedName
import app.model.UserData

data class RecentMessage(
    @SerializedName("chatId")
    val chatId: String = "",
    @SerializedName("config")
    val config: List<UserData?> = emptyList(),
    @SerializedName("delete")
    var delete: MutableList<String> = mutableListOf(),
    @SerializedName("members")
    val members: List<String> = emptyList(),
    @SerializedName("recentMessage")
    val recentMessage: SendMessage = SendMessage(),
    @SerializedName("timestamp")
    val timestamp: Double = 0.0,
) {
    /**
     * Keys match the SerializedName values; delete and members go in as the same list objects, so
     * later changes to delete show in the returned map.
     */
    fun toMap(): Map<String, Any?> {
        val localConfig = config.map { user ->
            // a missing user stays a null entry
            val reducedUser = user?.copy(friends = null, receivedRequests = null, sentRequests = null)
                ?: return@map null

            // A user with uid u1 and a null phone gives a map holding uid u1 and phone null,
            // because null profile values keep their keys here, unlike in SendMessage.toMap.
            mutableMapOf<String, Any?>(
                "uid" to reducedUser.uid,
                "phone" to reducedUser.phone,
                "username" to reducedUser.username,
                "photo" to reducedUser.photo,
                "notificationToken" to reducedUser.notificationToken,
            ).apply {
                if (reducedUser.friends != null) put("friends", reducedUser.friends)
                if (reducedUser.receivedRequests != null) put(
                    "receivedRequests",
                    reducedUser.receivedRequests
                )
                if (reducedUser.sentRequests != null) put("sentRequests", reducedUser.sentRequests)
            }
        }
        // A null config entry stays null in the list, so the config list keeps the same length and
        // order as the members' profiles.
        return mapOf(
            "chatId" to chatId,
            "config" to localConfig,
            "delete" to delete,
            "members" to members,
            "recentMessage" to recentMessage.toMap(),
            "timestamp" to timestamp
        )
    }

    /**
     * Same fields as ChatResponse, nested here as the latest message of a chat.
     */
    data class SendMessage(
        @SerializedName("delete")
        var delete: MutableList<String> = mutableListOf(),
        @SerializedName("messageType")
        val messageType: String? = null,
        @SerializedName("senderId")
        val senderId: String? = null,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("timestamp")
        val timestamp: Double? = null,
    ) {
        /**
         * A message with only text set gives a map with just delete and text.
         */
        fun toMap(): MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
            // delete is always present, even when empty, and the map holds this same list rather
            // than a copy.
            put("delete", delete)
            // The key is the serialized name, messageType.
            if (messageType != null) put("messageType", messageType)
            if (senderId != null) put("senderId", senderId)
            if (text != null) put("text", text)
            if (timestamp != null) put("timestamp", timestamp)
        }
    }
}
