package collections

/** Entry set whose membership checks and removals are delegated to subclasses. */
abstract class EntryFilterSet : AbstractMutableSet<Map.Entry<*, *>>() {
    abstract fun hasEntry(element: Map.Entry<*, *>): Boolean

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

    /**
     * Final so every membership check goes through hasEntry.
     */
    final override operator fun contains(element: Map.Entry<*, *>): Boolean {
        return hasEntry(element)
    }

    final override fun remove(element: Map.Entry<*, *>): Boolean {
        return removeEntry(element)
    }
}
