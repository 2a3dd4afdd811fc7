/*
 * Lists strings, one text row each, showing each value as converted by getLanguageName rather than
 * the raw string. Data arrives through submitList, and DiffCallback compares whole strings.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.files.getLanguageName

class StringAdapter :
    ListAdapter<String, StringAdapter.StringViewHolder>(DiffCallback()) {

    // ViewHolder 类
    inner class StringViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tv_text)
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_string, parent, false)
        return StringViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        val item = getItem(position)
        // The adapter keeps the original string, and only the displayed text is converted.
        holder.textView.text = item.getLanguageName()
    }

    // DiffUtil 回调类
    private class DiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Plain string equality is used for both checks. An edited value therefore shows up as one
         * removal plus one insertion, and equal strings count as the same item.
         */
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean = oldItem == newItem  // 比较是否是同一个 item

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean =
            oldItem == newItem
    }
}
