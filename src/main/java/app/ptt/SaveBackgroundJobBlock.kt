package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/** What ThumbnailLoadJob runs on the IO dispatcher: saveBackground of SaveBackgroundJob.kt. */
class SaveBackgroundJob(val text: String, val activity: MainActivity) {
    suspend fun run(): Any? = saveBackground(activity, text)
}
