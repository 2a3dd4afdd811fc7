package com.velritec.ppt.data.bean

/**
 * Read-only leaf of the outline tree, below Section.
 */
data class Item(
    val title: String
)
