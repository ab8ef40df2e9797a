/*
 * Suspends until ProfileFeature.clock emits a value that passes TimestampChangedCheck for these
 * ids and timeout, then returns that value.
 */
package app.ptt

import kotlinx.coroutines.flow.first

class TimestampRefreshJob(
   private val ids: Set<String?>,
   private val timeout: Long
) {
   suspend fun run(): Any {
      return ProfileFeature.clock.first(TimestampChangedCheck(this.ids, this.timeout, null) as suspend (Any?) -> Boolean)!!
   }
}
