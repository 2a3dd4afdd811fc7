/*
 * Chapter with private title and subtitle and a mutable section list.
 */
package com.velritec.data.bean

data class ChapterBean(
    private var title: String,
    private var subtitle: String,
    val sections: MutableList<SectionBean> = mutableListOf()
)
