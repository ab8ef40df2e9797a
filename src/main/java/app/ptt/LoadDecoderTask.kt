/*
 * Decodes the media fetched for key and stores it in the shared ObjectRef, which the caller reads
 * after invoke returns; errors propagate.
 */
package app.ptt

import kotlin.jvm.internal.Ref.ObjectRef

class LoadDecoderTask(
    private val target: ObjectRef<Any?>,
    private val loader: AssetLoader,
    private val key: String,
) {
    suspend operator fun invoke() {
        target.element = AudioDecoder.decodeAnimatedImage(loader.fetchMedia(key))
    }
}
