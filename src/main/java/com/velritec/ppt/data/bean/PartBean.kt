/*
 * Editable part whose chapter list can be filled in after creation and starts empty.
 */
package com.velritec.ppt.data.bean

data class PartBean(
    var title: String,
    var subtitle: String,
    val chapters: MutableList<ChapterBean> = mutableListOf()
)
