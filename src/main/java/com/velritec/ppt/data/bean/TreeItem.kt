/*
 * One collapsible tree row, linked to its parent by parentId, with mutable display flags.
 */
package com.velritec.ppt.data.bean

data class TreeItem(
    val id: String,
    var title: String,
    var subtitle: String? = null,
    val level: Int,
    val parentId: String? = null,
    var isExpandable: Boolean,
    var isExpanded: Boolean = false,
    var isVisible: Boolean = true
)
