/*
 * Shows ScreenTime entries, one row per app with its name, a formatted duration and its icon. Text
 * is bound at once, while each icon is resolved by a TaskRunnable on the adapter's executor. That
 * task uses cache and packageByLabel under the cache's lock and posts the drawable back as a
 * DeferredRunnable.
 */
package app.friends

import kotlinx.coroutines.Dispatchers
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.binding.AppRowBinding
import chat2.ScreenTime
import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

class AppListAdapter : ListAdapter<ScreenTime, AppViewHolder>(AppDiffCallback()) {
    /**
     * Holds at most 50 icons keyed by label and evicts the least recently used one when full;
     * TaskRunnable also locks on this object to guard packageByLabel.
     */
    val cache = LruCache<String, Drawable>(50)
    /**
     * Misses are stored too and entries are never removed, so each label scans the installed apps
     * at most once, even after its icon has left the cache.
     */
    val packageByLabel = LinkedHashMap<String, String>()
    val executor: Executor

    init {
        // Use the dispatcher's own executor when it has one, else wrap the dispatcher
        val dispatcher = Dispatchers.Default
        executor = dispatcher.asExecutor()
    }

    /**
     * The row layout must hold title, icon and duration children under a LinearLayout root; they
     * are checked in that order, and the first missing one throws a NullPointerException naming
     * its resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131492950, parent, false)
        // Id of the child currently looked up, reported if it is missing
        var missingId = 2131296346
        val titleView = ViewBindings.findChildViewById<TextView>(view, 2131296346)
        if (titleView != null) {
            missingId = 2131296583
            val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131296583)
            if (iconView != null) {
                missingId = 2131296915
                val durationView = ViewBindings.findChildViewById<TextView>(view, 2131296915)
                if (durationView != null) {
                    val rowBinding = AppRowBinding(view as LinearLayout, titleView, iconView, durationView, 9)
                    return AppViewHolder(this, rowBinding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        (binding.tvTitle as TextView).text = item.name
        val tvDuration = binding.tvDuration as TextView
        // One format string receives six arguments: duration[0], [1] and [2], each followed by
        // another string resource, so duration needs at least three elements.
        tvDuration.text = tvDuration.context.getString(
            2131820699,
            item.duration[0], tvDuration.context.getString(2131820737),
            item.duration[1], tvDuration.context.getString(2131820788),
            item.duration[2], tvDuration.context.getString(2131820941),
        )
        holder.adapter.executor.execute(TaskRunnable(holder, holder.adapter, item, 0))
    }
}
