package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

// Suspends on the activity's channel; the result is not used.
internal suspend fun MainActivity.vendorPeripheralError() {
    // Any exception from x() propagates to the caller.
    logger.receive()
}
