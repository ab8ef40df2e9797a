package app.ptt

/** Something shown that can be closed, such as a sheet or a progress dialog. */
interface Dismissable {
    fun dismiss()
}
