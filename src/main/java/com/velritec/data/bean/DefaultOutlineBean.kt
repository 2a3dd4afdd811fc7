/*
 * Outline entry; only title and url2 are readable from outside.
 */
package com.velritec.data.bean

data class DefaultOutlineBean(
    var title: String,
    private var url: String,
    private var url1: String,
    var url2: String
)
