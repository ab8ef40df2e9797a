package app.ptt;

/**
 * Draft of a background, stage or logo image being edited: its display settings and the one image
 * source to save (picked bytes, a gallery/media id, or a URL). The input handler keeps the typed key
 * and the key a debounced lookup is pending for.
 */
public final class AccountRepository {
    public ChannelMediaSettings settings;
    public String url;
    public byte[] imageBytes;
    public String id;
    public String galleryId;
    public String mediaId;
    public String currentKey;
    public String pendingKey;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Display name of the picked image file (the import jobs set it, "Gambar" when unknown). */
    public String fileName;

    /** The input handler's name for setUrl: the trimmed box text becomes the URL the load task fetches. */
    public void setQuery(String query) {
        setUrl(query);
    }
}
