package app.ptt

/** The media deck names its web state WebResumeState where it resets the resume point. */
typealias WebResumeState = WebState
