/*
 * Reads the old version's lists lazily, as one ListsState.
 */
package app.lists

import io.reactivex.Single

/** The old version's lists, read when subscribed. */
internal interface V1Repository {
    fun load(): Single<ListsState>
}
