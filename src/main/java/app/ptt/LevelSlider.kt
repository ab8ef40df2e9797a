package app.ptt

/**
 * The vertical volume slider of the audio popup: LevelSliderView (progress 0..1, onLevel told the
 * progress as the user drags).
 */
typealias LevelSlider = LevelSliderView
