package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Blocking API calls run with `runInterruptible(Dispatchers.IO, ...)`, chosen by kind with the
 * auth token (list blocked users, channel directory, ...): they are the kinds of [ApiCall].
 */
typealias DelayScope = ApiCall

/**
 * Google sign-in (ConnectJob): sends the Google ID token (`POST /v1/auth/google {idToken}`) and
 * returns the new session; ApiCall kind 4 does the request.
 */
fun DelayScope(idToken: String, activity: MainActivity): AuthSession =
    ApiCall(4, idToken, activity).invoke() as AuthSession
