/*
 * Root of the nesting: parts hold chapters, chapters hold sections.
 */
package com.velritec.data.bean

data class ResultBean(
    var title: String,
    var subtitle: String,
    val parts: MutableList<PartBean> = mutableListOf()
)
