package app.ptt

/**
 * The background/stage/logo image draft that the import jobs fill and the editors take: the
 * [AccountRepository] draft.
 */
typealias BackgroundRepository = AccountRepository

/** A fresh draft from the slot's stored display settings and an image URL (empty: none yet). */
fun BackgroundRepository(settings: ChannelMediaSettings, url: String): BackgroundRepository =
    AccountRepository().apply {
        this.settings = settings
        this.url = url
    }
