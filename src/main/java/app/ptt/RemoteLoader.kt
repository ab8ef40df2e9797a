package app.ptt

/** The presentation image loader under the name the page loader uses: [AssetLoader]. */
typealias RemoteLoader = AssetLoader
