/*
 * Section holding ItemBean entries under a private title.
 */
package com.velritec.data.bean

data class SectionBean(
    private var title: String,
    val items: MutableList<ItemBean> = mutableListOf()
)
