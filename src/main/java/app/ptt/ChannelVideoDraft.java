/*
 * Mutable data holder for a channel video draft, with equals, hashCode and toString covering all
 * eight fields. Settings and the enabled flag are compared first, then the URL, bytes and string
 * fields.
 */
package app.ptt;

import java.util.Arrays;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelVideoDraft {
   public boolean enabled;
   public byte[] bytes;
   public String galleryId;
   public String description;
   public String duration;
   public String repeats;
   public ChannelMediaSettings settings;
   public String url;

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof ChannelVideoDraft)) {
         return false;
      } else {
         ChannelVideoDraft other = (ChannelVideoDraft) obj;
         if (!Intrinsics.areEqual(this.settings, other.settings)) {
            return false;
         } else if (this.enabled != other.enabled) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bytes, other.bytes)) {
            return false;
         } else if (!Intrinsics.areEqual(this.galleryId, other.galleryId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.duration, other.duration)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.repeats, other.repeats);
         }
      }
   }

   @Override
   public final int hashCode() {
      // settings is dereferenced without a null check, so hashCode needs it to be non-null.
      int hash = (this.settings.hashCode() * 31 + (this.enabled ? 1231 : 1237)) * 31;
      int urlHash = HashUtils.combine(this.url, hash, 31);
      byte[] bytes = this.bytes;
      // A null bytes array or a null galleryId contributes 0; otherwise bytes are hashed by
      // content through Arrays.hashCode.
      int bytesHash = (urlHash + (bytes == null ? 0 : Arrays.hashCode(bytes))) * 31;
      String galleryId = this.galleryId;
      int galleryHash = (bytesHash + (galleryId != null ? galleryId.hashCode() : 0)) * 31;
      int descriptionHash = HashUtils.combine(this.description, galleryHash, 31);
      int durationHash = HashUtils.combine(this.duration, descriptionHash, 31);
      // repeats is also dereferenced directly, so it must be non-null. It is added last, with no
      // further multiply by 31.
      return this.repeats.hashCode() + durationHash;
   }

   @Override
   public final String toString() {
      ChannelMediaSettings settings = this.settings;
      boolean enabled = this.enabled;
      String url = this.url;
      // Arrays.toString gives "null" for a null array and a bracketed list of numbers otherwise.
      String bytesText = Arrays.toString(this.bytes);
      String galleryId = this.galleryId;
      String description = this.description;
      String duration = this.duration;
      String repeats = this.repeats;
      StringBuilder builder = new StringBuilder("ChannelVideoDraft(settings=");
      builder.append(settings);
      builder.append(", enabled=");
      builder.append(enabled);
      builder.append(", url=");
      HashUtils.appendAll(builder, url, ", bytes=", bytesText, ", galleryId=");
      HashUtils.appendAll(builder, galleryId, ", description=", description, ", duration=");
      builder.append(duration);
      builder.append(", repeats=");
      builder.append(repeats);
      builder.append(")");
      return builder.toString();
   }
}
