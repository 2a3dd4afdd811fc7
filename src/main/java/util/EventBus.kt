package util

import common.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * Bus of the app's data events: [post] an [Event], collect it from [getFlow]. A post reaches the
 * collectors listening at that moment.
 */
object EventBus {
    private val flows = ConcurrentHashMap<Event, MutableSharedFlow<Any?>>()

    private fun flowOf(event: Event): MutableSharedFlow<Any?> =
        flows.getOrPut(event) { MutableSharedFlow(extraBufferCapacity = 16) }

    @JvmStatic
    fun getFlow(event: Event): Flow<Any?> = flowOf(event)

    @JvmStatic
    @JvmOverloads
    fun post(event: Event, value: Any? = Unit) {
        flowOf(event).tryEmit(value)
    }
}
