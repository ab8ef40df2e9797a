package app.ptt

/**
 * A track shown in a view: ElementReader reads into it, and its container's parent view is redrawn
 * while the track animates (AnimationUpdateHandler mode 1).
 */
class MediaTrack(@JvmField val container: ViewContainer)
