package com.velritec.ppt.ui.fragments

/**
 * The first page of the AI template picker: templates of every category.
 */
class RecommendFragment : StyleCategoryFragment() {
    companion object {
        fun newInstance(): RecommendFragment = RecommendFragment()
    }
}
