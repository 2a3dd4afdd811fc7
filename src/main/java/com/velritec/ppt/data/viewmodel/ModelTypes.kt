package com.velritec.ppt.data.viewmodel

import org.json.JSONObject
import java.io.File

/** A hot search word of the templates. */
typealias HotWords = String

/** A template category: {"id": int, "title": string}. */
typealias Category = JSONObject

/** A document of "my documents". */
typealias DocumentEntity = File
