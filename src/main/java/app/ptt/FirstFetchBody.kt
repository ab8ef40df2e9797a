package app.ptt

/**
 * The startup's first parallel fetch (ParallelFetchTask): like [SecondFetchBody], the blocking task
 * runs on the IO dispatcher for at most 6 s and gives the fallback on a timeout, null or error.
 */
typealias FirstFetchBody = SecondFetchBody

/** The startup's blocking room read source given to ParallelFetchTask: the RoomAction that [SourceReader] kind 2 runs. */
typealias DataSource = RoomAction
