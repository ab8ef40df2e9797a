package app.ptt

/** The view factory of a channel message row in a paged list: MediaPageFactory (kind 2 builds the row). */
typealias ViewUtil = MediaPageFactory
