/*
 * Delegates to ResponseAwaiter.await with 6_000L, value and owner.
 */
package app.ptt

internal class DelayedCall(
  private val value: Any?,
  private val owner: ApiCall,
) {

  suspend fun run(): Any? = ResponseAwaiter.await(6_000L, value, owner)
}
