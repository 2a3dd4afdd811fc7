/*
 * Maps a short language code to its localized display name from string resources.
 */
package app.files

import strings.StringIds
import app.core.AppConfig

fun String.getLanguageName(): String {
    // Codes outside this list, including other spellings such as "zh", get the default name.
    val resId = when (this) {
        "cn" -> StringIds.langCn
        "en" -> StringIds.langEn
        "de" -> StringIds.langDe
        "fr" -> StringIds.langFr
        "ja" -> StringIds.langJa
        "ko" -> StringIds.langKo
        "pt" -> StringIds.langPt
        "ru" -> StringIds.langRu
        "it" -> StringIds.langIt
        "es" -> StringIds.langEs
        "th" -> StringIds.langTh
        else -> StringIds.langDefault
    }
    return AppConfig.context.getString(resId)
}
