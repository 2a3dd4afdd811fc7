/*
 * Read-only part grouping a title and a subtitle with its chapters.
 */
package com.velritec.ppt.data.bean

data class Part(
    val title: String,
    val subtitle: String,
    val chapters: List<Chapter>
)
