package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun MainActivity.awaitPendingDisconnect() {
    // Any result or exception from receive() reaches the caller directly.
    disconnectListener.receive()
}
