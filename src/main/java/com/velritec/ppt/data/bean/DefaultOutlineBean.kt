/*
 * Read-only record holding a title and three separate URL strings.
 */
package com.velritec.ppt.data.bean

data class DefaultOutlineBean(
    val title: String,
    val url: String,
    val url1: String,
    val url2: String
)
