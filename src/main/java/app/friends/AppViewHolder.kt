/*
 * Defines an app-usage row holder and the DiffUtil rules for its list.
 */
package app.friends

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppRowBinding
import chat2.ScreenTime

/** An app-usage row of [adapter]. */
class AppViewHolder(val adapter: AppListAdapter, val binding: AppRowBinding) : RecyclerView.ViewHolder(binding.root)

/** Rows are the same app when their labels match, unchanged when the durations match too. */
class AppDiffCallback : DiffUtil.ItemCallback<ScreenTime>() {
    /**
     * Matching by name alone means two entries with equal names are treated as the same item.
     */
    override fun areItemsTheSame(oldItem: ScreenTime, newItem: ScreenTime) = oldItem.name == newItem.name

    /**
     * The content check relies on ScreenTime's equals.
     */
    override fun areContentsTheSame(oldItem: ScreenTime, newItem: ScreenTime) = oldItem == newItem
}
