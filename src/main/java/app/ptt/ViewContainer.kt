package app.ptt

import android.view.View

/** Holds the view a media track renders into; the animation invalidates its parent. */
class ViewContainer(@JvmField val view: View)
