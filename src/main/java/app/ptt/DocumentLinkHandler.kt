package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Blocking request of the broadcast composer (case 2), run on the IO dispatcher: posts the
 * broadcast text with the auth token (`POST /v1/broadcasts {body}`) and returns the posted
 * message. The request is case 2 of [MainActivityAction], which does the work.
 */
fun DocumentLinkHandler(activity: MainActivity, token: String, value: String?, caseIndex: Int): PublicTextMessage =
    MainActivityAction(activity, token, value, caseIndex).invoke() as PublicTextMessage
