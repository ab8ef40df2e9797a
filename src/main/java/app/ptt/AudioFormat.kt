package app.ptt

/**
 * The channel recorder's file formats as MicAgcManager names them: [AudioFormat2]. Files that
 * use Android's audio format constants import android.media.AudioFormat, which takes
 * precedence.
 */
typealias AudioFormat = AudioFormat2
