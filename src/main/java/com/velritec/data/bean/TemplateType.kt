/*
 * Pairs a fixed numeric id with a changeable title; as a data class, equality and hashing compare
 * both fields, so renaming changes them.
 */
package com.velritec.data.bean

data class TemplateType(val id: Int, var title: String)
