package common

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * One function of the app as its gates see it (FuncFlow holds them all): its name (the key of its
 * analytics event and of its free-use count), whether it needs a login and VIP, how often a user
 * without VIP may use it, and the Android permissions it needs.
 */
data class FuncItem(
    val name: String,
    /** Free uses for a user without VIP (counted under [countKey] or [name]); -1 or 0 = none. */
    val freeTimes: Int,
    val needLogin: Boolean,
    val needVip: Boolean,
    /** Set for the functions that keep a document for the user (open editor, save template). */
    val keepsDocument: Boolean,
    /** Android permissions the function needs, asked for before it runs. */
    val permissions: List<String>?,
    /** Set (the default) for the functions that work on files. */
    val usesFiles: Boolean,
    /** Counter shared with another function, e.g. recreating an outline counts as creating one. */
    val countKey: String?,
    val extra: Any?,
    val silent: Boolean,
) {
    /**
     * The constructor with defaults that FuncFlow calls: bit n of [mask] set means argument n
     * (from 0) takes its default (permissions null, usesFiles true, countKey null, extra null,
     * silent false) instead of the value passed.
     */
    constructor(
        name: String, freeTimes: Int, needLogin: Boolean, needVip: Boolean, keepsDocument: Boolean,
        permissions: List<String>?, usesFiles: Boolean, countKey: String?, extra: Any?, silent: Boolean,
        mask: Int, marker: DefaultConstructorMarker?,
    ) : this(
        name, freeTimes, needLogin, needVip, keepsDocument,
        if (mask and 32 != 0) null else permissions,
        if (mask and 64 != 0) true else usesFiles,
        if (mask and 128 != 0) null else countKey,
        if (mask and 256 != 0) null else extra,
        if (mask and 512 != 0) false else silent,
    )
}
