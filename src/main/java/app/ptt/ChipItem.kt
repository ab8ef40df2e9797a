package app.ptt

/**
 * One row of a paged chat or conversation list: its id, the content it shows (its equality
 * decides when the row is rebuilt), the creation time used for date chips, and the factory that
 * builds the row's view. It is [PageRow], which the list renderers take.
 */
typealias ChipItem = PageRow

/**
 * Builds a row without a time (the "older page" row of ChannelPageLoader, a conversation row),
 * with the parameters by name as ChannelPageLoader passes them.
 */
fun ChipItem(id: String, row: Any, timestampEpochSeconds: Nothing?, handler: () -> Any?): ChipItem =
    PageRow(id, row, timestampEpochSeconds, handler)
