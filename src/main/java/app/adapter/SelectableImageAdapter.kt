/*
 * Shows a list of ImageEntity thumbnails with titles and lets the user select one at a time.
 * selectedPosition is the only selection state. A tap stores the row's position and asks
 * RecyclerView to rebind both the new row and the old one. onBindViewHolder then draws the
 * selected look by comparing each position with selectedPosition, and getSelectedItem reads that
 * same position back from currentList.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.bumptech.glide.Glide
import com.priratra.globallibs.entity.ImageEntity

class SelectableImageAdapter :
    ListAdapter<ImageEntity, SelectableImageAdapter.ImageViewHolder>(DiffCallback()) {

    // 当前选中的位置
    private var selectedPosition = RecyclerView.NO_POSITION

    // ViewHolder 类
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: ImageFilterView = itemView.findViewById(R.id.iv_item)
        val imageView: ImageView = itemView.findViewById(R.id.iv_item_select)
        val labelView: TextView = itemView.findViewById(R.id.tv_label)
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_selectable_image, parent, false)
        return ImageViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = getItem(position)

        // 使用 Glide 加载图片
        Glide.with(context)
            .load(item.thumbnail)
            .into(holder.photoView)

        // 设置标签
        holder.labelView.text = item.title

        // 设置选中状态的视觉反馈
        if (position == selectedPosition) {
            holder.photoView.brightness = 0.5f
            holder.imageView.visibility = View.VISIBLE
        } else {
            holder.photoView.brightness = 1f
            holder.imageView.visibility = View.GONE
        }

        // 设置点击事件
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            // layoutPosition is read when the row is tapped rather than captured at bind time, so
            // it matches where the row currently sits.
            selectedPosition = holder.layoutPosition
            // 更新当前点击项
            notifyItemChanged(selectedPosition)
            // 如果之前有选中项，更新它
            if (previousSelected != RecyclerView.NO_POSITION) {
                // Skipped on the first tap, when there is no earlier row to clear.
                notifyItemChanged(previousSelected)
            }
        }
    }

    /**
     * @description 获取当前选中的项目
     */
    fun getSelectedItem(): ImageEntity? {
        // getOrNull returns null for NO_POSITION (-1) or for a position past the end of the
        // current list.
        return currentList.getOrNull(selectedPosition)
    }

    // DiffUtil 回调类
    private class DiffCallback : DiffUtil.ItemCallback<ImageEntity>() {
        override fun areItemsTheSame(
            oldItem: ImageEntity,
            newItem: ImageEntity
        ): Boolean = oldItem == newItem  // 比较是否是同一个 item

        override fun areContentsTheSame(
            oldItem: ImageEntity,
            newItem: ImageEntity
        ): Boolean = oldItem == newItem
    }
}
