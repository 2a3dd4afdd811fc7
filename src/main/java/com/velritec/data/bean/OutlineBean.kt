/*
 * Titled outline carrying a mutable list of integers, empty by default.
 */
package com.velritec.data.bean

data class OutlineBean(
    var title : String,
    var subtitle : String,
    val numberList :  MutableList<Int> = mutableListOf()
)
