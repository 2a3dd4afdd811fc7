package app.files

import app.res.StringRes
import app.core.AppConfig

/**
 * Codes match exactly, case included. Any unlisted code falls back to langDefault.
 */
fun String.getLanguageName(): String {
    val resId = when (this) {
        "cn" -> StringRes.langCn
        "en" -> StringRes.langEn
        "de" -> StringRes.langDe
        "fr" -> StringRes.langFr
        "ja" -> StringRes.langJa
        "ko" -> StringRes.langKo
        "pt" -> StringRes.langPt
        "ru" -> StringRes.langRu
        "it" -> StringRes.langIt
        "es" -> StringRes.langEs
        "th" -> StringRes.langTh
        else -> StringRes.langDefault
    }
    return AppConfig.context.getString(resId)
}
