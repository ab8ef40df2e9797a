package app.ptt

import org.json.JSONObject

/** Reads a preset's media settings (fit, dim, video timing) as MicAgcManager.parseVideoOverlay does. */
object VideoRendererBridge {
    @JvmStatic
    fun parseVideoOverlay(json: JSONObject?, defaultDim: Boolean): ChannelMediaSettings =
        MicAgcManager.parseVideoOverlay(json, defaultDim)
}
