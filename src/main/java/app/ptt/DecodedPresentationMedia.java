/*
 * Holds one decoded media result: a still Bitmap, an animated Movie and a firstFrame integer, and
 * either object may be null. It is a plain value type whose equality, hash and text form cover all
 * three fields, so two results are equal when their bitmaps and movies are equal and their
 * firstFrame values match.
 */
package app.ptt;

import android.graphics.Bitmap;
import android.graphics.Movie;
import kotlin.jvm.internal.Intrinsics;

public final class DecodedPresentationMedia {
    public final Bitmap bitmap;
    public final Movie movie;
    public final int firstFrame;

    public DecodedPresentationMedia(Bitmap bitmap, Movie movie, int firstFrame) {
        this.bitmap = bitmap;
        this.movie = movie;
        this.firstFrame = firstFrame;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DecodedPresentationMedia)) {
            return false;
        }
        DecodedPresentationMedia decodedPresentationMedia = (DecodedPresentationMedia) other;
        Bitmap bitmap = decodedPresentationMedia.bitmap;
        Bitmap bitmap2 = this.bitmap;
        // Intrinsics.areEqual treats two nulls as equal, so two results that both lack a bitmap
        // still match on that field.
        if (!Intrinsics.areEqual(bitmap2, bitmap)) {
            return false;
        }
        Movie movie = decodedPresentationMedia.movie;
        Movie movie2 = this.movie;
        return Intrinsics.areEqual(movie2, movie) && this.firstFrame == decodedPresentationMedia.firstFrame;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.bitmap;
        // Uses the usual 31-multiplier hash, with a null field counting as 0. For example, a null
        // bitmap, a null movie and firstFrame 5 give ((0*31)+0)*31+5 = 5.
        int i = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        Movie movie = this.movie;
        return ((i + (movie != null ? movie.hashCode() : 0)) * 31) + this.firstFrame;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DecodedPresentationMedia(bitmap=");
        sb.append(this.bitmap);
        sb.append(", movie=");
        sb.append(this.movie);
        sb.append(", firstFrame=");
        sb.append(this.firstFrame);
        sb.append(")");
        return sb.toString();
    }
}
