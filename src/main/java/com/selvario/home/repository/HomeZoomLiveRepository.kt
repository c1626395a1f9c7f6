/*
 * Turns the session socket's live-meetings event into a cold flow of decoded meeting lists.
 * Collecting it registers a listener and then asks the server to watch the stored course.
 * Cancelling the collection unregisters the listener. Payloads that fail to decode are dropped,
 * and errors in the flow are printed rather than rethrown, so a collector simply sees the flow
 * end.
 */
package com.selvario.home.repository

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.zoom.ZoomMeeting
import com.selvario.network.di.json
import com.selvario.network.socket.SocketManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/** The live classes of the student's course, as the session's socket announces them. */
class HomeZoomLiveRepository(
    private val socketManager: SocketManager,
    private val localStoreRepository: SLocalStoreRepository,
    private val ioDispatcher: CoroutineDispatcher
) {
    /** Every list of live classes the server sends while collected; the session socket must be open. */
    fun liveMeetings(): Flow<List<ZoomMeeting>> = callbackFlow {
        val course = localStoreRepository.getDataSync("courseId")
        // The listener is registered before the watch request is emitted, so a reply that arrives
        // at once is not missed. trySend gives up without an error if the channel is already
        // closed.
        socketManager.on(LIVE_MEETINGS_EVENT) { payload ->
            runCatching { json.decodeFromString<List<ZoomMeeting>>(payload) }.getOrNull()?.let { trySend(it) }
        }
        // A course id missing from local storage is sent as an empty string.
        socketManager.emit(WATCH_MEETINGS_EVENT, course.orEmpty())
        // awaitClose holds the flow open until the collector cancels. The off call is wrapped so
        // that a failure while unregistering cannot throw out of the close handler.
        awaitClose { runCatching { socketManager.off(LIVE_MEETINGS_EVENT) } }
    }.catch { it.printStackTrace() }.flowOn(ioDispatcher)

    companion object {
        const val LIVE_MEETINGS_EVENT = "live-meetings"
        const val WATCH_MEETINGS_EVENT = "watch-meetings"
    }
}
