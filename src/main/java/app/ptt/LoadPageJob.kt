/*
 * Runs the channel image load on the IO dispatcher. Remote loads are passed unchanged to
 * RemoteLoader.load.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAssetPage(loader: AssetLoader, path: String): Any? = withContext(Dispatchers.IO) {
    loadChannelImage(loader, path)
}

suspend fun loadRemote(loader: RemoteLoader, key: String): Any? = RemoteLoader.load(loader, key)
