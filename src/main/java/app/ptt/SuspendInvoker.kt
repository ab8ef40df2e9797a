package app.ptt

/**
 * Menjalankan [block] dan mengembalikan hasilnya.
 */
suspend fun <T> suspendInvoker(block: suspend () -> T): T = block()
