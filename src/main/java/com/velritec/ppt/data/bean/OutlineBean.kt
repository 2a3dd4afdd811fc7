/*
 * Editable title and subtitle with an integer list that starts empty.
 */
package com.velritec.ppt.data.bean

data class OutlineBean(
    var title: String,
    var subtitle: String,
    val numberList: MutableList<Int> = mutableListOf()
)
