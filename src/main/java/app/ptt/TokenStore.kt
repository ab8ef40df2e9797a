package app.ptt

/** The encrypted account session store, as the audio process and the asset loader open it. */
typealias TokenStore = SessionStore
