/*
 * Coroutine body that turns an image from a content URI into JPEG bytes for chat. It copies the
 * source to a temp file in the cache, decodes it at reduced size, applies the EXIF orientation,
 * draws it at most 1280 pixels on its longer side over white, and tries falling JPEG qualities
 * until the output fits in 460800 bytes. create stores the coroutine scope in L$0, and
 * invokeSuspend reads it back to check for cancellation during the copy and between quality
 * attempts. Bitmaps and the temp file are released in finally blocks whether the work succeeds,
 * fails or is cancelled.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;
import androidx.exifinterface.media.ExifInterface;

public final class ImageCompressTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;
    /**
     * Holds the CoroutineScope passed to create; invokeSuspend casts it back.
     */
    public Object L$0;

    public ImageCompressTask(Context context, Uri uri, Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ImageCompressTask task = new ImageCompressTask(this.$context, this.$uri, completion);
        task.L$0 = value;
        return task;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance through create so the scope is bound before
        // running; the result is the byte array, returned as Object.
        return ((ImageCompressTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.L$0;
            Context context = this.$context;
            // Created outside the try that deletes it, so if creation fails there is nothing to
            // clean up.
            File tempFile = File.createTempFile("chat-image-", ".tmp", context.getCacheDir());
            try {
                InputStream input = context.getContentResolver().openInputStream(this.$uri);
                if (input == null) {
                    throw new IllegalStateException("Gambar tidak dapat dibaca.");
                }
                // Copy the source into the temp file, stopping above 20 MB.
                Throwable inputError = null;
                try {
                    FileOutputStream output = new FileOutputStream(tempFile);
                    Throwable outputError = null;
                    try {
                        byte[] buffer = new byte[16384];
                        int total = 0;
                        while (true) {
                            // Checked before each 16 KiB read, so a cancelled job stops copying a
                            // large source promptly.
                            CoroutineScopeKt.ensureActive(scope);
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            total += read;
                            // The running total is checked before the chunk is written, so the
                            // temp file never holds more than 20971520 bytes; exactly that size is
                            // still accepted.
                            if (total > 20971520) {
                                throw new IllegalArgumentException("Gambar sumber maksimal 20 MB.");
                            }
                            output.write(buffer, 0, read);
                        }
                    } catch (Throwable e) {
                        outputError = e;
                        throw e;
                    } finally {
                        // closeFinally closes the stream and, if closing also fails while another
                        // error is pending, keeps the first error.
                        CloseableKt.closeFinally(output, outputError);
                    }
                } catch (Throwable e) {
                    inputError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(input, inputError);
                }

                // Decode with a power-of-two sample size so the longer side is at most 2048.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Reads only the dimensions; a width or height of zero or less means the decoder
                // could not parse the file.
                BitmapFactory.decodeFile(tempFile.getPath(), bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IllegalArgumentException("Format gambar tidak didukung.");
                }
                int sampleSize;
                // Doubles the sample size until the longer side divided by it is at most 2048;
                // e.g. 5000x3000 tries 5000, then 2500, and stops at 1250 with size 4.
                for (sampleSize = 1; Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > 2048; sampleSize *= 2) {
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
                if (bitmap == null) {
                    throw new IllegalStateException("Gambar tidak dapat dibaca.");
                }
                byte[] bytes;
                try {
                    Object orientationResult;
                    try {
                        // Any failure reading EXIF is captured and turned into orientation 1
                        // below, so a missing or broken tag leaves the image unrotated.
                        orientationResult = Integer.valueOf(new ExifInterface(tempFile.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
                    } catch (Throwable e) {
                        orientationResult = ResultKt.createFailure(e);
                    }
                    int orientation = ((Number) (orientationResult instanceof Failure ? Integer.valueOf(1) : orientationResult)).intValue();

                    // Apply the EXIF orientation.
                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case 2:
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.postRotate(180.0f);
                            break;
                        case 4:
                            matrix.postScale(1.0f, -1.0f);
                            break;
                        case 5:
                            matrix.postRotate(90.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 6:
                            matrix.postRotate(90.0f);
                            break;
                        case 7:
                            matrix.postRotate(270.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 8:
                            matrix.postRotate(270.0f);
                            break;
                        default:
                            break;
                    }
                    // Only a non-identity matrix is applied. If createBitmap returns a new bitmap,
                    // the old one is recycled at once, and the outer finally then recycles the
                    // rotated one.
                    if (!matrix.isIdentity()) {
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        if (rotated != bitmap) {
                            bitmap.recycle();
                            bitmap = rotated;
                        }
                    }

                    // Scale down to at most 1280 on the longer side, on a white background.
                    float scale = Math.min(1.0f, 1280.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    int width = (int) (bitmap.getWidth() * scale);
                    int height = (int) (bitmap.getHeight() * scale);
                    // Truncation can reach 0 on very thin images, so each side is clamped to at
                    // least 1.
                    Bitmap scaled = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scaled);
                    // Filling first makes transparent areas white, since JPEG has no alpha
                    // channel.
                    canvas.drawColor(-1);
                    // Paint flag 2 is FILTER_BITMAP_FLAG, which gives smoother scaling.
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, scaled.getWidth(), scaled.getHeight()), new Paint(2));
                    try {
                        bytes = new byte[0];
                        // Stops at the first quality whose output is at most 460800 bytes; if even
                        // quality 52 is larger, that last size triggers the failure below.
                        for (Integer quality : ArraysKt.asList(new Integer[]{82, 72, 62, 52})) {
                            int intValue = quality.intValue();
                            JobKt.ensureActive(scope.getCoroutineContext());
                            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                            if (!scaled.compress(Bitmap.CompressFormat.JPEG, intValue, byteStream)) {
                                throw new IllegalStateException("Check failed.");
                            }
                            bytes = byteStream.toByteArray();
                            if (bytes.length <= 460800) {
                                break;
                            }
                        }
                        if (bytes.length > 460800) {
                            throw new IllegalArgumentException("Gambar terlalu rumit untuk dikompres. Pilih gambar lain.");
                        }
                    } finally {
                        scaled.recycle();
                    }
                } finally {
                    bitmap.recycle();
                }
                return bytes;
            } finally {
                tempFile.delete();
            }
        } catch (Throwable thrown) {
            // Exceptions, including cancellation, leave unchanged; rethrowUnchecked only lets a
            // checked exception pass without a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns; the return type only lets callers write throw, so the compiler treats the
        // branch as ending.
        throw (T) thrown;
    }
}
