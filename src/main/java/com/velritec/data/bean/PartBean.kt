/*
 * Part grouping chapters under a private title and subtitle.
 */
package com.velritec.data.bean

data class PartBean(
    private var title: String,
    private var subtitle: String,
    val chapters: MutableList<ChapterBean> = mutableListOf()
)
