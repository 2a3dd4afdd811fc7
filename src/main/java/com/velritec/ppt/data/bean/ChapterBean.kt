/*
 * Editable chapter with a mutable section list that starts empty, and copy() shares that list.
 */
package com.velritec.ppt.data.bean

data class ChapterBean(
    var title: String,
    var subtitle: String,
    val sections: MutableList<SectionBean> = mutableListOf()
)
