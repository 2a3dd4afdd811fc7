/*
 * Read-only tree root with a title, a subtitle and parts that nest chapters, sections and items.
 */
package com.velritec.ppt.data.bean

data class JsonRoot(
    val title: String,
    val subtitle: String,
    val parts: List<Part>
)
