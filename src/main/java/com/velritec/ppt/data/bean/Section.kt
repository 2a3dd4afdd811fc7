/*
 * Read-only section pairing a title with its item list.
 */
package com.velritec.ppt.data.bean

data class Section(
    val title: String,
    val items: List<Item>
)
