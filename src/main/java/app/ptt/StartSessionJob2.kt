/*
 * Runs an ActionTask built from the activity, text, channel and flag on the IO dispatcher,
 * interrupting it on cancellation and returning its result.
 */
package app.ptt

import ptt.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun startSession(activity: MainActivity, text: String, store: Channel, flag: Boolean): Any? =
    runInterruptible(Dispatchers.IO, ActionTask(activity, text, store, flag, 1))
