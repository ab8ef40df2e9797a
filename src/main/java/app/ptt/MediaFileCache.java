/*
 * Manages two kinds of files in one directory. Image entries are named from a digest of scope and
 * url plus .img, and each holds one flag byte before the image bytes. writeEntry stores them and
 * trims them to DISK_BUDGET, and readEntry and load read them back. Media files named with 64 hex
 * characters plus .bin or .poster.png are recognised by isCacheFile and grouped by the part of the
 * name before the first dot. touchScope refreshes those groups and evict deletes them. readEntry,
 * writeEntry, touchScope and evict synchronize on the instance, so they do not interleave within
 * one cache object.
 */
package app.ptt;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.HashUtils;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/** On-disk cache of media files and LRU-evicted image entries. */
public final class MediaFileCache {
    public final File directory;

    public MediaFileCache(File directory) {
        this.directory = directory;
    }

    /** Only flat files named like media cache entries directly inside the cache directory qualify. */
    public boolean isCacheFile(File file) {
        try {
            if (file.isFile()) {
                // Matches only names of exactly 64 lowercase hex characters plus .bin or
                // .poster.png; .img and .tmp files never match, so evict and touchScope leave
                // image entries alone.
                Pattern pattern = Pattern.compile("[a-f0-9]{64}\\.(bin|poster\\.png)");
                String name = file.getName();
                if (pattern.matcher(name).matches()
                        && Intrinsics.areEqual(file.getCanonicalFile().getParentFile(), directory.getCanonicalFile())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            // getCanonicalFile can throw IOException; it is rethrown unchecked, so the method
            // needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    public File cacheFileFor(String scope, String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The file name depends only on the digest of these bytes, so the same scope and url
            // always map to the same file.
            byte[] bytes = HashUtils.joinWith(scope, "\n", url).getBytes(Charsets.UTF_8);
            byte[] digest = md.digest(bytes);
            // ErrorMessageFormatter(23) renders each digest byte, and the results are joined with
            // no separator; a limit of -1 means nothing is truncated.
            String name = ArraysKt.joinToString(digest, "", "", "", -1, "...", new ErrorMessageFormatter(23)).concat(".img");
            return new File(directory, name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Total size limit for the image entries. */
    static final long DISK_BUDGET = 32 * 1024 * 1024;

    /** Reads an entry: one flag byte (1 = animated) followed by the image bytes. */
    public synchronized CachedImageBytes readEntry(String scope, String url) {
        Object result;
        try {
            File file = cacheFileFor(scope, url);
            if (!file.isFile()) {
                return null;
            }
            long length = file.length();
            // A valid entry is the flag byte plus 1 to 2,097,152 image bytes, the same bounds
            // writeEntry accepts, so only lengths 2 to 2,097,153 pass. Any other file is deleted.
            if (2L > length || length >= 2097154L) {
                file.delete();
                return null;
            }
            byte[] bytes = FilesKt.readBytes(file);
            // Every hit refreshes the entry's modification time.
            file.setLastModified(System.currentTimeMillis());
            result = new CachedImageBytes(ArraysKt.copyOfRange(bytes, 1, bytes.length), bytes[0] == 1);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any failure while reading returns null, the same as a missing entry.
        return (CachedImageBytes) (!(result instanceof Result.Failure) ? result : null);
    }

    public synchronized void touchScope(String scope) {
        File[] listFiles = directory.listFiles();
        if (listFiles != null) {
            ArrayList scopeFiles = new ArrayList();
            for (File file : listFiles) {
                String name = file.getName();
                // Matches files whose name up to the first dot equals scope, so all files sharing
                // a stem, such as a .bin file and a .poster.png file, are refreshed together.
                if (StringsKt.substringBefore(name, '.', name).equals(scope) && isCacheFile(file)) {
                    scopeFiles.add(file);
                }
            }
            // Matching files are collected first, and then each one is stamped with the current
            // time.
            Iterator it = scopeFiles.iterator();
            while (it.hasNext()) ((File) it.next()).setLastModified(System.currentTimeMillis());
        }
    }

    /** Deletes whole scopes in sorted order until the media files fit in 64 MiB; protected scopes stay. */
    public synchronized void evict(Set protectedScopes) {
        File[] listFiles = directory.listFiles();
        Iterable cacheFiles;
        if (listFiles != null) {
            ArrayList list = new ArrayList();
            cacheFiles = list;
            for (File file : listFiles) {
                if (isCacheFile(file)) {
                    list.add(file);
                }
            }
        } else {
            cacheFiles = null;
        }
        // A directory that cannot be listed is treated as empty, so nothing is deleted.
        if (cacheFiles == null) cacheFiles = EmptyList.INSTANCE;
        long totalBytes = 0;
        // The total includes protected scopes, so they count toward the 64 MiB limit even though
        // they are never deleted.
        for (File file : (Iterable<File>) cacheFiles) {
            totalBytes += file.length();
        }
        LinkedHashMap scopeGroups = new LinkedHashMap();
        for (Object next : cacheFiles) {
            String name = ((File) next).getName();
            String scopeOf = StringsKt.substringBefore(name, '.', name);
            Object scopeFiles = scopeGroups.get(scopeOf);
            if (scopeFiles == null) {
                scopeFiles = new ArrayList();
                scopeGroups.put(scopeOf, scopeFiles);
            }
            ((List) scopeFiles).add(next);
        }
        // Groups are visited in the order SortComparator(5) gives. Example: with 70 MiB in total,
        // a first unprotected group of 8 MiB brings the total down to 62 MiB, and the next
        // iteration stops at the 67,108,864-byte check.
        for (Map.Entry entry : (List<Map.Entry>) CollectionsKt.sortedWith(scopeGroups.entrySet(), new SortComparator(5))) {
            String scope = (String) entry.getKey();
            Iterable group = (List) entry.getValue();
            if (totalBytes <= 67108864L) {
                break;
            }
            if (!protectedScopes.contains(scope)) {
                for (File file : (Iterable<File>) group) {
                    long len = file.length();
                    // Only files that are actually deleted reduce the running total; a failed
                    // delete keeps later files and groups eligible.
                    if (file.delete()) {
                        totalBytes -= len;
                    }
                }
            }
        }
    }

    /** Writes the entry through a temp file renamed into place, then trims the image entries to the budget. */
    public synchronized void writeEntry(String scope, String url, CachedImageBytes image) {
        byte[] bytes = image.bytes;
        // Empty images and images over 2,097,152 bytes are not cached; readEntry would reject
        // both.
        if (bytes.length == 0 || bytes.length > 2097152 || bytes.length + 1 > DISK_BUDGET) {
            return;
        }
        File target;
        File temp;
        try {
            directory.mkdirs();
            target = cacheFileFor(scope, url);
            // The temp file is created in the cache directory, so the rename stays within one
            // directory. Its .tmp suffix keeps it out of the .img trim and out of isCacheFile.
            temp = File.createTempFile(target.getName(), ".tmp", directory);
        } catch (Throwable th) {
            // A failure during setup is swallowed, and the write is skipped.
            ResultKt.createFailure(th);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(image.animated ? 1 : 0);
                out.write(image.bytes);
            } catch (Throwable th) {
                // Closes the stream while keeping the write error, then rethrows that error to the
                // outer handler.
                CloseableKt.closeFinally(out, th);
                throw th;
            }
            out.close();
            temp.renameTo(target);
        } catch (Throwable th) {
            try {
                // A write or close failure removes the temp file and ends the call silently.
                temp.delete();
                throw th;
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
            return;
        }
        try {
            // After a successful rename nothing is left at the temp path; if renameTo returned
            // false, this delete discards the unrenamed temp file.
            temp.delete();
            File[] listFiles = directory.listFiles();
            List lruFiles;
            if (listFiles != null) {
                ArrayList images = new ArrayList();
                for (File file : listFiles) {
                    String name = file.getName();
                    if (name.endsWith(".img")) {
                        images.add(file);
                    }
                }
                // Only .img files are trimmed, in the order SortComparator(6) gives; media files
                // and temp files are not counted.
                lruFiles = CollectionsKt.sortedWith(images, new SortComparator(6));
            } else {
                lruFiles = null;
            }
            if (lruFiles == null) lruFiles = EmptyList.INSTANCE;
            long totalBytes = 0;
            Iterator it = lruFiles.iterator();
            while (it.hasNext()) {
                totalBytes += ((File) it.next()).length();
            }
            for (File file : (List<File>) lruFiles) {
                // Files are deleted in that order until the total is at most 33,554,432 bytes; a
                // failed delete leaves the total unchanged.
                if (totalBytes <= DISK_BUDGET) return;
                long length = file.length();
                if (file.delete()) {
                    totalBytes -= length;
                }
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets a checked exception be thrown without being declared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /** The image bytes stored for url (entry without a scope), or null when there is none. */
    public byte[] load(String url) {
        CachedImageBytes entry = readEntry("", url);
        return entry == null ? null : entry.bytes;
    }
}
