/*
 * Shows DefaultOutlineBean titles, one text row each, and reports a tapped row's bean to one
 * registered listener. Callers pass lists through ListAdapter's submitList, and DiffCallback
 * decides which rows change. setOnItemClickListener can be called before or after data arrives,
 * because the click handler reads the listener only when a row is tapped.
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
import com.velritec.ppt.data.bean.DefaultOutlineBean

/**
 * @Description 默认大纲适配器
 */
class DefaultOutlineAdapter :
    ListAdapter<DefaultOutlineBean, DefaultOutlineAdapter.TextViewHolder>(DiffCallback()) {

    /**
     * Null until setOnItemClickListener runs, so taps before that are ignored by the safe call.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: DefaultOutlineBean)
    }

    // ViewHolder 类
    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tv_text)
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_default_outline, parent, false)
        return TextViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.title
        // The lambda captures the bean bound to this position, so a recycled row reports its
        // newest item.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    // 设置点击监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    // DiffUtil 回调类
    private class DiffCallback : DiffUtil.ItemCallback<DefaultOutlineBean>() {
        /**
         * Full equality also serves as identity, so a bean whose fields change counts as one row
         * removed and another inserted, not an update in place.
         */
        override fun areItemsTheSame(
            oldItem: DefaultOutlineBean,
            newItem: DefaultOutlineBean
        ): Boolean = oldItem == newItem  // 比较是否是同一个 item

        override fun areContentsTheSame(
            oldItem: DefaultOutlineBean,
            newItem: DefaultOutlineBean
        ): Boolean =
            oldItem == newItem
    }
}
