package app.ptt

/** The backend base directory for cache keys: ChatHelpers.kt's getBaseDir (decoded at run time). */
object StringTable {
    @JvmStatic
    fun getBaseDir(): String = app.ptt.getBaseDir()
}
