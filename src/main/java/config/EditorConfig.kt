package config

/**
 * Which web editor the next EditorActivity opens; set from the remote editor type before each start.
 */
object EditorConfig {
    @JvmStatic
    var useModernEditor: Boolean = true
}
