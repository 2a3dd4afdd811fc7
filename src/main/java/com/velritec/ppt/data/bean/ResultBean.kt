/*
 * Editable counterpart of JsonRoot whose part list starts empty and is filled in afterwards.
 */
package com.velritec.ppt.data.bean

data class ResultBean(
    var title: String,
    var subtitle: String,
    val parts: MutableList<PartBean> = mutableListOf()
)
