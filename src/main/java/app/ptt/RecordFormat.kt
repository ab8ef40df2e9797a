package app.ptt

/** The recording formats as the media deck names them: the recording panel's AudioFormat2. */
typealias RecordFormat = AudioFormat2
