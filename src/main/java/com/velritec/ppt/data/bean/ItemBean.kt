/*
 * Editable item holding only a title that can be reassigned.
 */
package com.velritec.ppt.data.bean

data class ItemBean(
    var title: String
)
