/*
 * Routes a two-argument suspend call to one of four behaviours picked by kind. Kind 0 runs an
 * ActionCallback for the service on Dispatchers.Default and ignores both arguments' roles as flow
 * parts. Every other kind treats the first argument as a FlowCollector and emits what target
 * returns for the second. Every branch returns Unit.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import app.connection.AcceptedSocket
import app.ptt.HttpCallHandler
import app.audio.AudioDispatcher

private class SuspendCallDispatch(private val kind: Int, private val target: Any) {
  @Suppress("UNCHECKED_CAST")
  suspend operator fun invoke(v0: Any?, v1: Any?): Any? = when (kind) {
    0 -> {
      withContext(Dispatchers.Default, ActionCallback(target as PttAudioService, v0 as String, v1 as String, 9))
      Unit
    }
    1 -> {
      // Transforms a single value and forwards it to the collector.
      val collector = v0 as FlowCollector<Any?>
      collector.emit((target as suspend (Any?) -> Any?)(v1))
      Unit
    }
    2 -> {
      // Combined values: the second one is always null.
      val collector = v0 as FlowCollector<Any?>
      val values = v1 as Array<Any?>
      val w = target as suspend (AcceptedSocket, Nothing?, Boolean) -> Any?
      collector.emit(w(values[0] as AcceptedSocket, values[1] as Nothing?, values[2] as Boolean))
      Unit
    }
    else -> {
      // Any kind other than 0, 1 or 2 lands here, and values must hold at least two elements.
      val collector = v0 as FlowCollector<Any?>
      val values = v1 as Array<Any?>
      collector.emit((target as AudioDispatcher).invoke(values[0], values[1]))
      Unit
    }
  }
}
