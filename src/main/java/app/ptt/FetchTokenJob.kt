/*
 * Builds a cache key from the base directory, a token and the path, then asks the loader's
 * coroutine scope to fetch that key with a block that loads the asset page.
 */
package app.ptt

suspend fun fetchToken(assetLoader: AssetLoader, path: String): Any? {
    var token = "public"
    if (path.startsWith("/v1/")) {
        val applicationContext = assetLoader.context.applicationContext

        // Only paths starting with "/v1/" use the stored session token. A missing session gives an
        // empty token rather than "public".
        token = TokenStore(applicationContext).readSession()?.optString("token") ?: ""
    }
    val key = StringTable.getBaseDir().toString() + '\n' + token + '\n' + path
    return assetLoader.coroutineScope.fetch(key) {
        loadAssetPage(
            assetLoader,
            path
        )
    }
}
