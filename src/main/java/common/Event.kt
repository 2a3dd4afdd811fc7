package common

/**
 * A named event of the app's data (e.g. "document_update"), the key under which util.EventBus
 * carries its posts.
 */
data class Event(val name: String, val kind: EventCategory.Kind)
