package app.ptt

class TimestampRefreshJob(
   private val ids: Set<String?>,
   private val timeout: Long
) {
   suspend fun run(): Any {
      // A new TimestampChangedCheck is built from ids and timeout for every value given to the
      // callback.
      return p5.z_2.h(SyncTimestamps.clock) { value -> TimestampChangedCheck(this.ids, this.timeout).run(value) }
   }
}
