// Stand-in for the tracker SDK's event builder (an event, kind 2, or one of its content items, kind 1): a plain
// stand-in holding what the app sets; the app hands title, subtitle and payload to EventDispatcher.dispatch.
package analytics

import org.json.JSONArray
import org.json.JSONObject

class MessagesBinding(val kind: Int) {
    var payload: Any? = null
    var title: Any? = null
    var subtitle: Any? = null

    /** Sets [key] to [value] in the event's JSON payload. */
    fun putProperty(value: Any?, key: String) {
        (payload as JSONObject).put(key, value.toString())
    }

    /** Adds content items to the payload's "contents" array. */
    fun addItems(vararg items: MessagesBinding) {
        val contents = (payload as JSONObject).optJSONArray("contents") ?: JSONArray().also { (payload as JSONObject).put("contents", it) }
        items.forEach { contents.put(JSONObject().put("content_id", it.payload).put("content_category", it.title).put("content_name", it.subtitle)) }
    }
}
