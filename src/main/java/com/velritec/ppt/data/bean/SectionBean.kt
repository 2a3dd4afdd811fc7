/*
 * Editable section whose item list starts empty and can grow in place.
 */
package com.velritec.ppt.data.bean

data class SectionBean(
    var title: String,
    val items: MutableList<ItemBean> = mutableListOf()
)
