/*
 * Displays outline entries but skips the first element of items, and picks one of three row
 * layouts from how many entries each bean's numberList holds. getItemCount and getOutline both
 * apply the one-element offset, so adapter position 0 maps to items[1]. getItemViewType returns a
 * layout resource ID, which onCreateViewHolder inflates directly and matches back to a holder
 * class. onBindViewHolder then fills the row according to that holder class. Taps on text or the
 * edit icon go to the single listener along with the row's layout ID, and apiType only swaps the
 * one- and two-entry layouts.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.velritec.ppt.data.bean.OutlineBean
import common.R as CommonR

/**
 * @Description 大纲适配器
 */
class OutlineAdapter(
    private val apiType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter stores a new mutable copy and redraws every row, because this adapter does no
     * diffing.
     */
    var items: List<OutlineBean> = ArrayList()
        set(value) {
            field = value.toMutableList()
            notifyDataSetChanged()
        }

    // 视图类型常量，对应不同的列表项布局
    val singleViewType =
        if (apiType == "0") R.layout.item_select_bubble else if (apiType == "1") R.layout.item_select_poetry else
            R.layout.item_select_bubble

    val doubleViewType =
        if (apiType == "0") R.layout.item_two_select_bubble else if (apiType == "1") R.layout.item_two_select_poetry else
            R.layout.item_two_select_bubble

    val tripleViewType = R.layout.item_three_select

    /**
     * Nullable, so taps before setListener are dropped.
     */
    private var listener: OnOutlineActionListener? = null

    // 动作监听器接口
    interface OnOutlineActionListener {
        fun onItemClick(item: OutlineBean, viewType: Int)
        fun onImageClick(item: OutlineBean, imageView: ImageView, viewType: Int)
    }

    // 单项视图持有者（显示标题和数量）
    inner class FullItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_part_text)
        val countView: TextView = itemView.findViewById(R.id.tv_title)
        val imageView: ImageView = itemView.findViewById(R.id.iv_edit)
    }

    // 双项视图持有者（显示标题）
    inner class SimpleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val imageView: ImageView = itemView.findViewById(R.id.iv_edit)
    }

    // 三项视图持有者（显示标题和描述）
    inner class ExpandedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val subtitleView: TextView = itemView.findViewById(R.id.tv_description)
        val imageView: ImageView = itemView.findViewById(R.id.iv_edit)
    }

    // 获取项目总数（跳过第一项）
    override fun getItemCount(): Int = (items.size - 1).coerceAtLeast(0)

    // 根据内容长度返回对应的视图类型
    override fun getItemViewType(position: Int): Int {
        // A size of 1, 2 or 3 picks a layout, and any other size, including an empty numberList,
        // throws. Every bean after the first must therefore hold one to three entries.
        return when (getOutline(position).numberList.size) {
            1 -> singleViewType
            2 -> doubleViewType
            3 -> tripleViewType
            else -> throw RuntimeException()
        }
    }

    /**
     *@description 获取大纲数据
     *@return OutlineBean  大纲数据
     */
    fun getOutline(position: Int): OutlineBean {
        // Adds one to the adapter position, so valid positions run from 0 to getItemCount() minus
        // 1.
        return items[position + 1]
    }

    // 绑定视图数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = getOutline(position)

        when {
            // The part label takes the first numberList entry, converts it to an integer and
            // inserts it into the outline_part_number string.
            holder is FullItemViewHolder -> {
                // 设置标题：大纲标题
                holder.titleView.text = context.getString(
                    CommonR.string.outline_part_number,
                    item.numberList.first().toInt().toString()
                )
                // 设置数量：内容
                holder.countView.text = item.title
                holder.countView.setOnClickListener {
                    // itemViewType is read at tap time and holds the layout resource ID, so a
                    // listener can compare it with singleViewType, doubleViewType or
                    // tripleViewType.
                    listener?.onItemClick(item, holder.itemViewType)
                }

                // 设置图片点击事件
                holder.imageView.setOnClickListener {
                    listener?.onImageClick(item, holder.imageView, holder.itemViewType)
                }
            }

            holder is SimpleItemViewHolder -> {
                // 设置标题
                holder.titleView.text = item.title
                // 设置标题点击事件
                holder.titleView.setOnClickListener {
                    listener?.onItemClick(item, holder.itemViewType)
                }

                // 设置图片点击事件
                holder.imageView.setOnClickListener {
                    listener?.onImageClick(item, holder.imageView, holder.itemViewType)
                }
            }

            holder is ExpandedItemViewHolder -> {
                // 设置标题
                holder.titleView.text = item.title
                // 设置描述
                holder.subtitleView.text = item.subtitle
                // 设置标题点击事件
                holder.titleView.setOnClickListener {
                    listener?.onItemClick(item, holder.itemViewType)
                }
                // 设置描述点击事件
                holder.subtitleView.setOnClickListener {
                    listener?.onItemClick(item, holder.itemViewType)
                }

                // 设置图片点击事件
                holder.imageView.setOnClickListener {
                    listener?.onImageClick(item, holder.imageView, holder.itemViewType)
                }
            }
        }
    }

    // 根据视图类型创建对应的视图持有者
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        // Works because each view type is a distinct layout ID; any type outside these three
        // throws.
        return when (viewType) {
            singleViewType -> FullItemViewHolder(view)
            doubleViewType -> SimpleItemViewHolder(view)
            tripleViewType -> ExpandedItemViewHolder(view)
            else -> {
                throw RuntimeException()
            }
        }
    }

    // 设置点击监听器
    fun setListener(listener: OnOutlineActionListener) {
        this.listener = listener
    }
}
