package app.model

/**
 * The two texts an input dialog hands back on confirm.
 */
data class InputResult(val title: String, val subtitle: String)
