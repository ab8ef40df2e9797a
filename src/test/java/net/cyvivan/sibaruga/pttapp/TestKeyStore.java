/*
 * Registers a JCA provider named "AndroidKeyStore" so that code written for the platform key store
 * runs on the JVM. install adds the provider once. Its KeyPairGenerator service hands out a
 * Generator, which reads the alias from the spec and files a fresh RSA pair under it in the static
 * map. Its KeyStore service hands out a Store, which answers every lookup from that same map.
 * Because the map is static, pairs outlive any single Generator or Store and stay for the rest of
 * the JVM run. Entries come only from generation: Store can read and delete them but throws on any
 * direct write.
 */
package net.cyvivan.sibaruga.pttapp;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's "AndroidKeyStore" provider, which the JVM lacks: RSA key pairs made by
 * KeyPairGenerator("RSA", "AndroidKeyStore") are kept in memory under their alias, and
 * KeyStore("AndroidKeyStore") hands them back (the session store encrypts the signed-in session
 * with them).
 */
final class TestKeyStore {
    /**
     * Maps each alias to its key pair and is shared by every Generator and Store. Being a
     * ConcurrentHashMap, it rejects a null alias with NullPointerException.
     */
    private static final Map<String, KeyPair> PAIRS = new ConcurrentHashMap<>();

    private TestKeyStore() {}

    /**
     * The check and the add sit under one lock, so two threads cannot both find the provider
     * missing and add it twice. Once the name is registered, further calls do nothing.
     */
    static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new KeyStoreProvider());
    }

    private static final class KeyStoreProvider extends Provider {
        KeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
            // newInstance is overridden to construct the SPI directly instead of leaving
            // construction to the Service's default.
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            // The only key pair algorithm registered is RSA; asking this provider for any other
            // algorithm finds no service.
            putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }
    }

    static final class Generator extends KeyPairGeneratorSpi {
        /**
         * Set only by initialize(AlgorithmParameterSpec). generateKeyPair files the pair under it,
         * so that initialize must run first.
         */
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {}

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            try { // android.security.KeyPairGeneratorSpec#getKeystoreAlias
                // The alias is read reflectively through a getKeystoreAlias method on whatever
                // spec is passed. A spec without that method ends in IllegalArgumentException, and
                // a result that is not a String fails the cast.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // The JDK's SunRsaSign provider is named explicitly, so the lookup cannot resolve
                // back to this provider's own RSA service.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                KeyPair pair = rsa.generateKeyPair();
                // Generating again under the same alias replaces the earlier pair. With no alias
                // set, the map's null-key rejection is caught below and rethrown as
                // IllegalStateException.
                PAIRS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Every method reads PAIRS at call time, so a Store sees pairs made after it was created, and
     * a delete through one Store is seen by all.
     */
    static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = PAIRS.get(alias);
            // The password is ignored. An unknown alias yields null instead of throwing.
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = PAIRS.get(alias);
            // Each call wraps the public key in a new certificate object.
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return PAIRS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            PAIRS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(PAIRS.keySet());
        }

        @Override
        public int engineSize() {
            return PAIRS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored alias counts as a key entry; engineIsCertificateEntry makes none of
            // them certificate-only.
            return PAIRS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            // The chain is the single wrapper certificate, or null for an unknown alias.
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No time is kept with a pair, so this reports the moment of the call, not when the
            // pair was generated.
            return PAIRS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Importing a key or a certificate throws; only the Generator adds entries.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {}

        @Override
        public void engineLoad(InputStream stream, char[] password) {}
    }

    /** The certificate of a stored pair; the session store reads only its public key. */
    private static final class PublicKeyCertificate extends Certificate {
        /**
         * getEncoded hands out this key's own encoding as the certificate's bytes.
         */
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {}

        @Override
        public void verify(PublicKey key, String sigProvider) {}

        @Override
        public String toString() {
            return "test certificate of " + key.getAlgorithm() + " key";
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }
}
