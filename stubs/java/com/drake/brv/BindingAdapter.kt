/*
 * Stand-in for BRV's BindingAdapter (outside code, com.github.liangjingkanji:BRV, not on Maven
 * Central): a RecyclerView adapter whose item layouts are chosen per model class, bound through
 * the layout's binding class, with click handlers registered by view id. Only the members that
 * the app calls.
 */
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** The RecyclerView this adapter is set on (by setup). */
    var rv: RecyclerView? = null

    /** Model class -> item layout, the layout either fixed or picked from the model. */
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Registers a click handler for the views with these ids in every item (the item root included). */
    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    /** The list shown; setting it replaces the list and redraws. */
    var models: List<Any?>? = null
        set(value) {
            field = if (value is ArrayList) value else value?.let { ArrayList(it) }
            notifyDataSetChanged()
        }

    /** The list shown, as a mutable list (empty when none was set). */
    @Suppress("UNCHECKED_CAST")
    val mutable: ArrayList<Any?>
        get() {
            if (models == null) models = ArrayList()
            return models as ArrayList<Any?>
        }

    /** Appends models at the end (or at [index]) and shows them. */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val list = mutable
        val start = if (index < 0 || index > list.size) list.size else index
        list.addAll(start, models)
        notifyItemRangeInserted(start, models.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        val type = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("No item layout added for " + model.javaClass.name)
        return type(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        for ((id, block) in clickListeners) {
            val view = itemView.findViewById<View>(id) ?: continue
            view.setOnClickListener { if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(models!![position])
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter

        /** The binding object of this item's layout, made by the binding class's static bind(View). */
        var viewBinding: Any? = null

        private var model: Any? = null

        internal fun bind(model: Any?) {
            this.model = model
        }

        /** Position of this item's model in the list. */
        val modelPosition: Int get() = layoutPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        @Suppress("UNCHECKED_CAST")
        fun <M> getModelOrNull(): M? = model as? M

        inline fun <reified B : Any> getBinding(): B {
            val current = viewBinding
            if (current is B) return current
            val made = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = made
            return made
        }

        /**
         * The binding, or null when this item's layout is not the one of [B] (a binding class
         * ItemFooBinding belongs to the layout item_foo).
         */
        inline fun <reified B : Any> getBindingOrNull(): B? {
            val current = viewBinding
            if (current is B) return current
            val layout = itemView.resources.getResourceEntryName(itemViewType)
            val name = B::class.java.simpleName.removeSuffix("Binding")
                .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
            return if (layout == name) getBinding<B>() else null
        }

        fun <V : View> findView(id: Int): V = itemView.findViewById(id)
    }
}
