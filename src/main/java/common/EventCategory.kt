package common

/**
 * Kinds of the app's data events.
 */
object EventCategory {
    enum class Kind {
        /** Delivered to the collectors listening when it is posted. */
        DEFAULT
    }
}
