/*
 * Suspends the caller until connectListener.receive() returns, and drops the received value.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun MainActivity.awaitConnection() {
    connectListener.receive()
}
