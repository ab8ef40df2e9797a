/*
 * Keeps the account session in an encrypted file in the no-backup directory and hands out access
 * tokens from it. Each write makes a fresh AES-256 key, encrypts the session JSON with AES/GCM,
 * wraps the key with an RSA pair kept in the Android keystore, and stores key, IV and ciphertext
 * as Base64 fields of a JSON envelope written atomically. decryptSessionFile reverses this and
 * returns null on any failure. readSession and getValidToken go through runLocked, which
 * serializes callers on a static monitor and a file lock. getValidToken returns the stored token
 * when it is for the same account and not close to expiry, and otherwise refreshes through
 * AccountRefreshGate.
 */
package app.ptt;

import android.content.Context;
import android.os.SystemClock;
import android.security.KeyPairGeneratorSpec;
import android.util.AtomicFile;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SessionStore {
    private static final String SESSION_FILE = "account.session";
    private static final String SESSION_LOCK_FILE = "account.session.lock";
    /**
     * Alias of the RSA pair in the Android keystore. If it changes, a new pair is generated and
     * existing session files can no longer be unwrapped.
     */
    private static final String SESSION_KEY_ALIAS = "sibaruga-session-v1";
    /**
     * Static, so every SessionStore in the process shares one monitor. Within one process a second
     * FileChannel.lock on the same file throws OverlappingFileLockException instead of waiting, so
     * threads must first be serialized here.
     */
    public static final Object sessionLock = new Object();

    public final Context context;
    /**
     * AtomicFile writes to a side file and replaces the base file only in finishWrite, so an
     * interrupted write leaves the previous session readable.
     */
    public final AtomicFile sessionFile;
    /**
     * The lock is taken on a separate file because the session file itself is replaced on every
     * write.
     */
    public final File lockFile;

    public SessionStore(Context context) {
        this.context = context;
        sessionFile = new AtomicFile(new File(context.getNoBackupFilesDir(), SESSION_FILE));
        lockFile = new File(context.getNoBackupFilesDir(), SESSION_LOCK_FILE);
    }

    /**
     * The ApiClient receives references to this instance's refresh and forceRefresh methods,
     * identified by name and JVM signature.
     */
    public final ApiClient createTokenProvider() {
        return new ApiClient(ChatHelpersKt.getBaseDir(),
                new BoundMethodRef(1, this, SessionStore.class, "refresh", "refresh(Ljava/lang/String;)Ljava/lang/String;", 0, 12),
                new BoundMethodRef(1, this, SessionStore.class, "forceRefresh", "forceRefresh(Ljava/lang/String;)Ljava/lang/String;", 0, 13));
    }

    /**
     * Returns one payload field as a string. The result is an empty string when the token has
     * fewer than two dot-separated parts, when the Base64 or JSON is invalid, or when the field is
     * absent. Example: for "h.p.s" only "p" is decoded.
     */
    public static final String decodeTokenField(String token) {
        Object result;
        try {
            // the second dot-separated segment is the URL-safe Base64 JSON payload
            byte[] payload = Base64.decode((String) StringsKt.split(token, new char[]{'.'}, false, 0).get(1), 8);
            result = new JSONObject(new String(payload, Charsets.UTF_8)).optString("");
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (String) (result instanceof Result.Failure ? "" : result);
    }

    /**
     * Decodes the payload the same way as decodeTokenField but returns the whole object, or null
     * on any failure.
     */
    public static final JSONObject decodeTokenPayload(String token) {
        Object result;
        try {
            byte[] payload = Base64.decode((String) StringsKt.split(token, new char[]{'.'}, false, 0).get(1), 8);
            result = new JSONObject(new String(payload, Charsets.UTF_8));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (JSONObject) (result instanceof Result.Failure ? null : result);
    }

    /**
     * True only when both payloads decode, the cached "sub" is non-blank and equal to the stored
     * one, and the further field read by the same key from both payloads is either blank in the
     * cached token or equal in both. Example: a blank cached "sub" gives false even when the
     * stored one matches.
     */
    public static final boolean isSameAccount(String cachedToken, String storedToken) {
        JSONObject cachedPayload = decodeTokenPayload(cachedToken);
        if (cachedPayload != null) {
            JSONObject storedPayload = decodeTokenPayload(storedToken);
            if (storedPayload != null) {
                String subject = cachedPayload.optString("sub");
                if (!StringsKt.isBlank(subject) && Intrinsics.areEqual(storedPayload.optString("sub"), cachedPayload.optString("sub"))) {
                    String field = cachedPayload.optString("");
                    if (StringsKt.isBlank(field) || Intrinsics.areEqual(storedPayload.optString(""), cachedPayload.optString(""))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the stored token's exp claim is more than 30 seconds past the current server time
     * in seconds. When needFresh is set and the stored token equals the cached one, it returns
     * false at once, so getValidToken refreshes instead of handing back the same token. A missing
     * payload or exp gives 0, which is never usable.
     */
    public static final boolean isTokenUsable(String cachedToken, String storedToken, boolean needFresh) {
        if (!needFresh || !storedToken.equals(cachedToken)) {
            JSONObject tokenPayload = decodeTokenPayload(storedToken);
            long expiresAt = tokenPayload != null ? tokenPayload.optLong("exp") : 0L;
            // elapsedRealtime is monotonic and counts deep sleep, so moving the synced server time
            // forward by it is not affected by changes to the wall clock.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ServerClock clock = ServerTime.clock;
            Long serverNow;
            // server time from the last sync, advanced by the elapsed time since then
            synchronized (clock) {
                Long syncedTime = (Long) clock.serverTimeMs;
                if (syncedTime != null) {
                    serverNow = syncedTime.longValue() + elapsedRealtime - clock.elapsedRealtimeMs;
                } else {
                    // With no sync yet, the check below falls back to the device wall clock.
                    serverNow = null;
                }
            }
            // keep a 30 second margin before expiry
            if (expiresAt > (serverNow != null ? serverNow.longValue() : System.currentTimeMillis()) / 1000 + 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the Android keystore and, on first use, creates a 2048-bit RSA pair valid from now for
     * 30 years under the session alias. The pair returned by generateKeyPair is discarded because
     * the keystore keeps it under that alias.
     */
    public final KeyStore loadKeyStore() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(SESSION_KEY_ALIAS)) {
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec keyPairGeneratorSpecBuild = new KeyPairGeneratorSpec.Builder(this.context).setAlias(SESSION_KEY_ALIAS).setSubject(new X500Principal("CN=Sibaruga Session")).setSerialNumber(BigInteger.ONE).setStartDate(new Date()).setEndDate(calendarInstance.getTime()).setKeySize(2048).build();
            Intrinsics.checkNotNullExpressionValue(keyPairGeneratorSpecBuild, "build(...)");
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            keyPairGenerator.initialize(keyPairGeneratorSpecBuild);
            keyPairGenerator.generateKeyPair();
        }
        return keyStore;
    }

    /**
     * Runs TokenProvider kind 1 under runLocked and casts its result to the session object.
     */
    public final JSONObject readSession() {
        return (JSONObject) runLocked(new TokenProvider(this, 1));
    }

    /**
     * Always takes the monitor before the file lock and releases both before returning or
     * rethrowing. The action's result is returned unchanged.
     */
    public final Object runLocked(Function0 action) {
        try {
            // in-process monitor plus a file lock, so other processes serialize on the session too
            synchronized (sessionLock) {
                RandomAccessFile file = new RandomAccessFile(this.lockFile, "rw");
                Object result;
                try {
                    // lock() blocks until no other process holds a lock on the file.
                    FileLock lock = file.getChannel().lock();
                    try {
                        // If the action throws, the file lock is released, then the outer catch
                        // closes the file. Any close failures are added to the action's exception
                        // as suppressed.
                        result = action.invoke();
                    } catch (Throwable actionFailure) {
                        AutoCloseableKt.closeFinally(lock, actionFailure);
                        throw actionFailure;
                    }
                    AutoCloseableKt.closeFinally(lock, null);
                } catch (Throwable failure) {
                    CloseableKt.closeFinally(file, failure);
                    throw failure;
                }
                file.close();
                return result;
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when no session file exists and also on any failure, such as an unparsable
     * envelope, a missing field, a key that cannot be unwrapped or a failed GCM tag check. A
     * damaged file therefore reads the same as no session.
     */
    public final JSONObject decryptSessionFile() {
        AtomicFile atomicFile = this.sessionFile;
        Object result;
        try {
            if (!atomicFile.getBaseFile().exists()) {
                return null;
            }
            byte[] raw = atomicFile.readFully();
            JSONObject envelope = new JSONObject(new String(raw, Charsets.UTF_8));
            Cipher cipherRsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The keystore's private key unwraps the stored AES
            // key.
            cipherRsa.init(2, loadKeyStore().getKey(SESSION_KEY_ALIAS, null));
            String encryptedKey = envelope.getString("key");
            // Base64 flag 2 is NO_WRAP, matching how writeSession encoded the fields.
            byte[] keyBytes = cipherRsa.doFinal(Base64.decode(encryptedKey, 2));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipherAes = Cipher.getInstance("AES/GCM/NoPadding");
            String encodedIv = envelope.getString("");
            byte[] iv = Base64.decode(encodedIv, 2);
            // The GCM tag is 128 bits. If the body or IV was altered, doFinal throws and the
            // method returns null.
            cipherAes.init(2, keySpec, new GCMParameterSpec(128, iv));
            String body = envelope.getString("body");
            byte[] plain = cipherAes.doFinal(Base64.decode(body, 2));
            result = new JSONObject(new String(plain, Charsets.UTF_8));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (JSONObject) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * Returns null when there is no session or the stored token is for a different account.
     * Returns the stored token when isTokenUsable accepts it. Otherwise it refreshes through
     * AccountRefreshGate and returns that result.
     */
    public final String getValidToken(String cachedToken, boolean needFresh) {
        JSONObject session = (JSONObject) runLocked(new TokenProvider(this, 2));
        if (session != null) {
            String string = session.optString("token");
            if (isSameAccount(cachedToken, string)) {
                if (isTokenUsable(cachedToken, string, needFresh)) {
                    return string;
                }
                Object refreshLock = AccountRefreshGate.refreshLock;
                File noBackupFilesDir = this.context.getNoBackupFilesDir();
                Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "getNoBackupFilesDir(...)");
                RefreshClock policy = new RefreshClock();
                AccountRefreshGate accountRefreshGate = new AccountRefreshGate(noBackupFilesDir, policy);
                try {
                    // refreshWithLock throws RefreshBackoffException without declaring it
                    if (false) {
                        throw (RefreshBackoffException) null;
                    }
                    // ActionTask kind 5 receives this store, the gate, the cached token and
                    // needFresh. Its result is cast to String and returned as the token.
                    return (String) accountRefreshGate.refreshWithLock(new ActionTask(this, accountRefreshGate, cachedToken, needFresh, 5));
                } catch (RefreshBackoffException e) {
                    Integer retryAfter = e.retryAfter;
                    // A backoff from the gate is reported as a ServiceException with code
                    // "session_refresh_backoff", status 503 and the gate's retryAfter value.
                    throw new ServiceException("session_refresh_backoff", 503, retryAfter);
                }
            }
        }
        return null;
    }

    /**
     * Each save generates a new 256-bit AES key, so a key and IV pair is never reused across
     * writes.
     */
    public final void writeSession(JSONObject session) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        Key sessionKey = keyGenerator.generateKey();
        Cipher cipherAes = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is ENCRYPT_MODE. No IV is supplied, so the cipher generates a random one, which
        // is read back below with getIV.
        cipherAes.init(1, sessionKey);
        Cipher cipherRsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Wrapping needs only the certificate's public key; decryptSessionFile uses the matching
        // private key to unwrap.
        cipherRsa.init(1, loadKeyStore().getCertificate(SESSION_KEY_ALIAS).getPublicKey());
        JSONObject numberOfAllocated = new JSONObject().put("", 1);
        // A 32-byte AES key fits easily within one 2048-bit PKCS#1 block, which holds at most 245
        // bytes.
        byte[] encryptedKey = cipherRsa.doFinal(sessionKey.getEncoded());
        Intrinsics.checkNotNullExpressionValue(encryptedKey, "doFinal(...)");
        JSONObject withKey = numberOfAllocated.put("key", Base64.encodeToString(encryptedKey, 2));
        byte[] iv = cipherAes.getIV();
        Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
        JSONObject withIv = withKey.put("", Base64.encodeToString(iv, 2));
        String string = session.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        byte[] bytes = string.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // For GCM, doFinal returns the ciphertext with the authentication tag appended.
        byte[] encryptedBody = cipherAes.doFinal(bytes);
        Intrinsics.checkNotNullExpressionValue(encryptedBody, "doFinal(...)");
        JSONObject envelope = withIv.put("body", Base64.encodeToString(encryptedBody, 2));
        AtomicFile atomicFile = this.sessionFile;
        // If startWrite throws, nothing has been written and the previous file stays in place.
        FileOutputStream stream = atomicFile.startWrite();
        try {
            String envelopeJson = envelope.toString();
            Intrinsics.checkNotNullExpressionValue(envelopeJson, "toString(...)");
            byte[] envelopeBytes = envelopeJson.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(envelopeBytes, "getBytes(...)");
            stream.write(envelopeBytes);
            // finishWrite syncs the side file and moves it into place. On failure, failWrite
            // discards the partial file and keeps the old session.
            atomicFile.finishWrite(stream);
        } catch (Throwable th) {
            atomicFile.failWrite(stream);
            throw th;
        }
    }

    /**
     * The unchecked generic cast lets runLocked rethrow checked exceptions without declaring them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
