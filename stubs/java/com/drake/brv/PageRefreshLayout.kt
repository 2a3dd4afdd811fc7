/*
 * Stand-in for BRV's PageRefreshLayout (outside code, com.github.liangjingkanji:BRV, not on Maven
 * Central): a pull-to-refresh layout around a RecyclerView with a BindingAdapter that pages its
 * data. [index] is the page to load (1 after a refresh, +1 for each further page, loaded when the
 * list is scrolled to its end); [addData] shows a loaded page. Only the members that the app calls.
 */
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {

    /** The page being loaded, starting at 1. */
    var index = 1

    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var loadMoreBlock: (PageRefreshLayout.() -> Unit)? = null
    private var loading = false
    private var hasMore = true
    private var rv: RecyclerView? = null

    init {
        setOnRefreshListener { refresh() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                rv = child
                child.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (!loading && hasMore && dy > 0 && !recyclerView.canScrollVertically(1)) loadMore()
                    }
                })
            }
        }
    }

    /** What loads a page; it runs on refresh and, unless [onLoadMore] is set, for further pages. */
    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        refreshBlock = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        loadMoreBlock = block
        return this
    }

    /** Shows the refreshing state and loads page 1. */
    fun autoRefresh() {
        isRefreshing = true
        refresh()
    }

    /** Loads page 1 with the refreshing state shown. */
    fun showLoading() {
        autoRefresh()
    }

    fun refresh() {
        index = 1
        hasMore = true
        loading = true
        refreshBlock?.invoke(this)
    }

    private fun loadMore() {
        index++
        loading = true
        (loadMoreBlock ?: refreshBlock)?.invoke(this)
    }

    /**
     * Shows a loaded page: page 1 replaces the list, later pages are appended. An empty page ends
     * the paging.
     */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        hasMore: BindingAdapter.(List<Any?>?) -> Boolean = { !data.isNullOrEmpty() },
    ) {
        val target = adapter ?: rv?.adapter as? BindingAdapter
            ?: throw NullPointerException("PageRefreshLayout without BindingAdapter")
        if (index == 1) target.models = data ?: emptyList() else target.addModels(data)
        finish(true, target.hasMore(data))
    }

    /** Ends the loading state; [hasMore] false stops loading further pages. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        if (!success && index > 1) index--
        this.hasMore = success && hasMore
        loading = false
        isRefreshing = false
    }
}
