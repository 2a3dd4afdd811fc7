/*
 * Theme record; id, title and thumbnail are private constructor properties.
 */
package com.velritec.data.bean

data class ThemeBean (
    private var id: String,
    private var title: String,
    private var thumbnail: String
)
