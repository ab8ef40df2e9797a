package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The blocking part of saving the global background or stage background (scope), run on the IO
 * dispatcher. It is PresentationMediaUpdateCoroutine's body, which never suspends: the new image,
 * a gallery pick or only the settings go to the server, and the fresh global presentation comes
 * back.
 */
class SaveBackgroundAction(
    private val repository: AccountRepository,
    private val activity: MainActivity,
    private val token: String,
    private val scope: String
) {
    operator fun invoke(): GlobalPresentation =
        PresentationMediaUpdateCoroutine(repository, activity, token, scope, null).invokeSuspend(Unit) as GlobalPresentation
}
