/*
 * Read-only chapter with a title, a subtitle and a list of sections.
 */
package com.velritec.ppt.data.bean

data class Chapter(
    val title: String,
    val subtitle: String,
    val sections: List<Section>
)
