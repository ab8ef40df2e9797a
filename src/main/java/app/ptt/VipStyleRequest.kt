package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

/**
 * The blocking part of saving the VIP style, run on the IO dispatcher: it is
 * UpdateVipStyleCoroutine's body, which never suspends (PATCH /v1/me/vip-style with crown, name
 * colour, aura and name effect), and returns the saved "style" object.
 */
class VipStyleRequest(
    private val activity: MainActivity,
    private val crown: Int,
    private val nameColor: String,
    private val aura: Int,
    private val nameEffect: Int,
    private val token: String
) {
    operator fun invoke(): JSONObject =
        UpdateVipStyleCoroutine(activity, crown, nameColor, aura, nameEffect, token, null).invokeSuspend(Unit) as JSONObject
}
