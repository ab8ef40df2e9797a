package app.ptt

/** The startup's blocking room read: ThunkSupplier's kind 2, which runs the RoomAction. */
typealias SourceReader = ThunkSupplier
