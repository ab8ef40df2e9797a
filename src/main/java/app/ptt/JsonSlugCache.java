package app.ptt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.ResultKt;

/**
 * LRU cache of channelSlug values, keyed by the raw JSON text. With access order, get moves an
 * entry to the end, so the iterator's first entry is the least recently used.
 */
public final class JsonSlugCache {
   public final LinkedHashMap<String, String> cache;
   public int cacheWeight;

   public JsonSlugCache() {
      this.cache = new LinkedHashMap<>(32, 0.75F, true);
   }

   /**
    * synchronized because even get reorders the access-ordered map.
    */
   public final synchronized String extractChannelSlug(String json) {
      if (json == null) {
         // null is cached under the "{}" key.
         json = "{}";
      }

      String cached = this.cache.get(json);
      if (cached != null) {
         return cached;
      }

      Object parsed;
      try {
         parsed = (new JSONObject(json)).optString("channelSlug");
      } catch (Throwable e) {
         parsed = ResultKt.createFailure(e);
      }

      // Values of type Result.Failure become an empty slug, and that slug is cached like any other.
      String slug = (String) (parsed instanceof Result.Failure ? "" : parsed);
      // Weight counts key and value characters. A single entry over 131072 is returned but never
      // stored.
      int weight = json.length() + slug.length();
      if (weight > 131072) {
         return slug;
      } else {
         this.cache.put(json, slug);
         this.cacheWeight += weight;

         // Evict least recently used entries until total size and entry count are within limits
         while (this.cacheWeight > 131072 || this.cache.size() > 256) {
            Iterator<Map.Entry<String, String>> iterator = this.cache.entrySet().iterator();
            Map.Entry<String, String> eldest = iterator.next();
            // Subtracts exactly what was added, keeping cacheWeight equal to the sum over all
            // entries.
            this.cacheWeight -= eldest.getKey().length() + eldest.getValue().length();
            iterator.remove();
         }

         return slug;
      }
   }
}
