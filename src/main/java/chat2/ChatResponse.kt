/*
 * Gson model of one chat message, with an optional sender, type, text and timestamp, and a mutable
 * string list under the delete key.
 */
package chat2

import com.google.gson.annotations.SerializedName

data class ChatResponse(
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
)
