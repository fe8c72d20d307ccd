/*
 * Implements the MCrypto operations on a PKCS12 key store opened through the BouncyCastle
 * provider. The store comes either from a file path, with an optional separate certificate file,
 * or from a caller-supplied stream. Calls are expected in order: a constructor, then init to run
 * the SDK setup and check the files, then login. Login opens the store, pairs each RSA private key
 * with the certificate whose modulus matches, and fills three maps keyed by certificate start
 * time. Labelled methods look keys up through those maps, while unlabelled ones use the default
 * alias chosen at login. Encrypt, decrypt and the recovery calls apply raw RSA through the
 * BouncyCastle engine, logout empties the maps, and changePin rewrites the file under a new
 * password.
 */
package com.melvevel.mpki.impl;

import android.content.Context;
import android.util.Log;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.melvevel.mpki.DigestRSAEncryptionFactory;
import com.melvevel.mpki.DigestSignature;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;
import com.melvevel.mpki.MCryptoSDKInit;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Nearly every method is synchronized on the instance, so login, logout and lookups don't
 * interleave over the shared maps and default-key fields; findKeyLabelByCert and the labelled
 * importCert are the exceptions.
 */
public class MCryptoPFXImpl implements MCrypto {

    static String TAG = "MCryptoPFXImpl";
    // p12文件保存路径
    String pfxPath;
    // Cert文件保存路径
    String certPath;
    // p12文件
    File pfxFile = null;
    // Cert文件
    File certFile = null;
    // p12密码
    String pfxPassword = null;
    // 密钥对
    KeyPair keyPair = null;
    // 数字证书
    X509Certificate userCert = null;
    // key label
    String alias = null;
    /**
     * Keyed by the certificate's notBefore time in milliseconds; the TreeMap keeps keys ascending,
     * so the last key belongs to the latest-starting certificate, and two certificates with the
     * same notBefore overwrite each other.
     */
    Map<Long, KeyPair> mapKeyPairs = new TreeMap();
    /**
     * Same time key as mapKeyPairs; when a certificate file is given, its certificate is stored
     * here even if no private key matches it.
     */
    Map<Long, X509Certificate> MapKSCerts = new TreeMap();
    /**
     * Maps each paired key-store alias to its certificate time; being a TreeMap, its aliases
     * iterate in alphabetical order.
     */
    Map<String, Long> mapAliases = new TreeMap();
    static String cipherArgument = "RSA";
    /**
     * Byte length of one RSA block for each modulus size, bits divided by eight: 512 / 8 = 64,
     * 1024 / 8 = 128, 2048 / 8 = 256.
     */
    static int KEY512_BLOCKSIZE = 64;
    static int KEY1024_BLOCKSIZE = 128;
    static int KEY2048_BLOCKSIZE = 256;
    KeyStore keyStore;
    Context mContext;
    /**
     * The "BC" provider named here is registered by the static block at the end of the class,
     * before any instance can call KeyStore.getInstance.
     */
    static String KEYSTORE_TYPE = "PKCS12";
    static String PROVIDER_NAME = "BC";
    /**
     * True when the certificate is read from certPath rather than from each key-store entry; it
     * selects the matching mode in findKeyPair.
     */
    boolean assignCertPath = false;
    /**
     * False only for the stream constructor; it gates the file checks in init, the file-reading
     * branch of login, and whether changePin is allowed at all.
     */
    boolean loadPfxFile = false;
    /**
     * When true, a store that had to be read with the standard loader is written back through the
     * native storeKeyStore, and changePin saves through storeKeyStore instead of KeyStore.store.
     */
    boolean cryptoPfxFile = false;
    /**
     * Read once by login for stream-based instances; this class never closes it.
     */
    InputStream keyStoreInputStream = null;

    /**
     * File-based with a separate certificate file; findKeyPair matches every private key in the
     * store against that one certificate.
     */
    public MCryptoPFXImpl(Context context, String pfxPath, String certPath) {
        this.mContext = context;
        this.pfxPath = pfxPath;
        this.certPath = certPath;
        assignCertPath = true;
        loadPfxFile = true;
    }

    /**
     * File-based without a certificate file; certPath stays null, so each key is matched against
     * the certificate stored under its own alias.
     */
    public MCryptoPFXImpl(Context context, String pfxPath) {
        this.mContext = context;
        this.pfxPath = pfxPath;
        assignCertPath = false;
        loadPfxFile = true;
    }

    /**
     * Same as the path-and-certificate form, plus the cryptoPfxFile switch for how the file is
     * written back.
     */
    public MCryptoPFXImpl(Context context, String pfxPath, String certPath, boolean cryptoPfxFile) {
        this.mContext = context;
        this.pfxPath = pfxPath;
        this.certPath = certPath;
        this.cryptoPfxFile = cryptoPfxFile;
        assignCertPath = true;
        loadPfxFile = true;
    }

    /**
     * File-only form with the cryptoPfxFile switch; certificates come from the key-store entries.
     */
    public MCryptoPFXImpl(Context context, String pfxPath, boolean cryptoPfxFile) {
        this.mContext = context;
        this.pfxPath = pfxPath;
        this.cryptoPfxFile = cryptoPfxFile;
        assignCertPath = false;
        loadPfxFile = true;
    }

    /**
     * Stream-based: no file is kept, so init does no file checks and changePin refuses to run.
     */
    public MCryptoPFXImpl(Context context, InputStream inputStream) {
        this.mContext = context;
        this.keyStoreInputStream = inputStream;
        assignCertPath = false;
        loadPfxFile = false;
    }

    /**
     * The SDK setup runs first for every instance; for file-based ones, missing files then become
     * MCryptoException here instead of failing later inside login. pfxFile is only assigned here,
     * so init must run before login or changePin.
     */
    @Override
    public synchronized void init(String sdkConfig) throws MCryptoException {
        (new MCryptoSDKInit()).init(this.mContext, this.mContext.getAssets(), sdkConfig);
        if(loadPfxFile){
            this.pfxFile = new File(this.pfxPath);
            if(!this.pfxFile.exists())
                throw new MCryptoException("pfx file not found.");

            // certPath is null for the constructors that don't take it, so only instances with a
            // certificate file check for it.
            if(certPath != null){
                this.certFile = new File(certPath);
                if(!this.certFile.exists())
                    throw new MCryptoException("cert file not found.");
            }
        }

    }

    /**
     * Stores the password, loads the key store, builds the key maps through findKeyPair, then
     * test-signs with each pair. Any load failure is reported as "login error" with the cause
     * attached.
     */
    @Override
    public synchronized void login(String psw) throws MCryptoException {
        this.pfxPassword = psw;

        try {
            keyStore = KeyStore.getInstance(KEYSTORE_TYPE, PROVIDER_NAME);
            if(loadPfxFile){
                FileInputStream in = null;
                FileOutputStream out = null;
                try{
                    in = new FileInputStream(this.pfxFile);
                    // The first attempt goes through the native loader with the password.
                    loadKeyStore(mContext, keyStore, in,
                            this.pfxPassword.toCharArray());
                }catch (Exception e){
                    // Only a failure whose message is exactly "Decrypt error." triggers the
                    // fallback; the stream is reopened because the first one may be partly
                    // consumed, and the standard KeyStore.load is used. Any other failure is
                    // rethrown and wrapped at the outer catch.
                    if(e.getMessage().equals("Decrypt error.")){
                        closeQuietly(in);
                        in = new FileInputStream(this.pfxFile);
                        keyStore.load(in,
                                this.pfxPassword.toCharArray());
                        // With cryptoPfxFile set, the store that was just loaded is written over
                        // the same file through storeKeyStore and read back through loadKeyStore,
                        // so a failure of that reload also surfaces as a login error.
                        if(cryptoPfxFile){
                            closeQuietly(in);
                            out = new FileOutputStream(this.pfxFile);
                            storeKeyStore(mContext, keyStore, out,
                                    this.pfxPassword.toCharArray());
                            // Closing before reopening the same path for reading makes sure the
                            // written bytes are on disk; the second close in the finally block is
                            // then a no-op for a FileOutputStream.
                            out.close();
                            in = new FileInputStream(this.pfxFile);
                            loadKeyStore(mContext, keyStore, in,
                                    this.pfxPassword.toCharArray());
                        }
                    }else{
                        throw e;
                    }
                }finally{
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }else{
                // Stream instances get no fallback; the stream is read once, and a second login
                // reads whatever is left of it.
                keyStore.load(keyStoreInputStream, this.pfxPassword.toCharArray());
            }
        } catch (Exception e) {
            throw new MCryptoException("login error", e);
        }

        // After pairing, each key pair signs "hello world" with SHA1withRSA and verifies it with
        // its own public key. A false result is only printed and doesn't stop login; only an
        // exception does.
        try{
            findKeyPair();
            byte[] testData = "hello world".getBytes();
            boolean keyChecked;
            for(Long keyCertId : mapKeyPairs.keySet()){
                byte[] sigData = signSig(testData, mapKeyPairs.get(keyCertId));
                keyChecked = verifySig(sigData, testData,
                        mapKeyPairs.get(keyCertId).getPublic());
                System.out.println("keypair verified:" + keyChecked);
            }
        }catch(Exception e){
            // MCryptoException from findKeyPair, such as "no key-pair!", passes through unchanged;
            // other exceptions are wrapped.
            if(e instanceof MCryptoException){
                throw (MCryptoException)e;
            }else{
                throw new MCryptoException(e);
            }
        }

    }

    /**
     * The keyStore and file fields are left in place, so login can be called again without a new
     * init.
     */
    @Override
    public synchronized void logout() throws MCryptoException {
        this.pfxPassword = null;
        this.keyPair = null;
        this.userCert = null;
        this.alias = null;
        this.mapKeyPairs.clear();
        this.MapKSCerts.clear();
        this.mapAliases.clear();
    }

    /**
     * After this, a file-based instance needs init again to rebuild pfxFile before login can open
     * the file.
     */
    @Override
    public synchronized void disconnect() throws MCryptoException {
        this.pfxFile = null;
        this.keyStoreInputStream = null;
    }

    /**
     * Fills the three maps by matching RSA moduli, then picks the default pair, certificate and
     * alias. A pair is kept only when the certificate's modulus equals the private key's modulus,
     * both compared as lowercase hex strings.
     */
    private synchronized void findKeyPair()
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, MCryptoException, NoSuchProviderException{
        X509Certificate userCert = null;
        String keyModulus = null;
        String certModulus = null;

        // The external certificate is parsed once; its modulus is the reference for every key, and
        // it becomes the default certificate even if no key matches it.
        if(this.assignCertPath){
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            FileInputStream certIn = new FileInputStream(this.certPath);
            try{
                userCert = (X509Certificate)cf.generateCertificate(certIn);
            }finally{
                closeQuietly(certIn);
            }
            RSAPublicKey certKey = (RSAPublicKey)userCert.getPublicKey();
            certModulus = certKey.getModulus().toString(16);
            this.userCert = userCert;
            this.MapKSCerts.put(userCert.getNotBefore().getTime(), userCert);
        }

        Enumeration<String> enumeration = keyStore.aliases();
        while(enumeration.hasMoreElements()){
            String name = enumeration.nextElement();
            try{
                // The store password also unlocks each key entry. Entries without a private key
                // are skipped. The cast means a non-RSA key throws, which the catch below wraps,
                // aborting the whole search.
                if(keyStore.getKey(name, this.pfxPassword.toCharArray()) instanceof PrivateKey){
                    RSAPrivateKey privateKey = (RSAPrivateKey) this.keyStore.getKey(name, this.pfxPassword.toCharArray());
                    keyModulus = privateKey.getModulus().toString(16);
                    // Without a certificate file, each alias is checked against its own
                    // certificate; an alias with no certificate gets a null modulus and is
                    // skipped.
                    if(!this.assignCertPath){
                        try{
                            userCert = (X509Certificate) this.keyStore.getCertificate(name);
                            if(userCert != null){
                                RSAPublicKey certKey = (RSAPublicKey)userCert.getPublicKey();
                                certModulus = certKey.getModulus().toString(16);
                            }else{
                                certModulus = null;
                            }
                        }catch (Exception e){
                            // unreadable certificate: certModulus is left as it was
                        }
                    }
                    // For example, a key and certificate that both have modulus c3a1…f7 are paired
                    // under the certificate's notBefore time, in all three maps.
                    if(certModulus != null && certModulus.equals(keyModulus)){
                        this.mapAliases.put(name, userCert.getNotBefore().getTime());
                        this.mapKeyPairs.put(userCert.getNotBefore().getTime(), new KeyPair(userCert.getPublicKey(), privateKey));
                        this.MapKSCerts.put(userCert.getNotBefore().getTime(), userCert);
                        // In certificate-file mode the reference modulus is never recomputed, so
                        // only the first matching alias is paired and later keys compare against
                        // null.
                        certModulus = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new MCryptoException(e);
            }
        }
        int keys = this.mapKeyPairs.size();
        if (keys <= 0) {
            throw new MCryptoException("no key-pair!");
        }

        // Iterating the TreeMap leaves keyId at its largest key, so the certificate with the
        // latest notBefore wins. For example, pairs at times 1000 and 2000 give 2000.
        Long keyId = null;
        for(Long id : this.mapKeyPairs.keySet()){
            keyId = id;
        }
        this.keyPair = this.mapKeyPairs.get(keyId);
        this.userCert = this.MapKSCerts.get(keyId);
        // The first alias in alphabetical order whose time equals the chosen key becomes the
        // default alias used by the unlabelled operations.
        for(String aliaseName : this.mapAliases.keySet().toArray(new String[this.mapAliases.values().size()])){
            if(this.mapAliases.get(aliaseName).compareTo(keyId) == 0){
                this.alias = aliaseName;
                break;
            }
        }
    }

    /**
     * Opens a fresh key store with oldPin, using the same fallback as login, re-keys every entry
     * under newPin and rewrites the file. The maps and pfxPassword from login are not touched, so
     * the logged-in state keeps the old password until the next login.
     */
    @Override
    public synchronized void changePin(String oldPin, String newPin) throws MCryptoException {
        if(!loadPfxFile){
            throw new MCryptoException("change pincode error, please generate pfx file first");
        }
        try{
            KeyStore keystore = KeyStore.getInstance(KEYSTORE_TYPE, PROVIDER_NAME);
            // pfxFile is set by init; if init has not run, the exception raised here is wrapped as
            // "change pincode error".
            if(!this.pfxFile.exists())
                throw new MCryptoException("change pincode error, please generate key pair first");
            if(!loadPfxFile){
                throw new MCryptoException("change pincode error, keyStore not a entity file, is file stream");
            }
            FileInputStream in = null;
            FileOutputStream out = null;
            try{
                in = new FileInputStream(this.pfxFile);
                loadKeyStore(mContext, keystore, in,
                        oldPin.toCharArray());
            }catch (Exception e){
                if(e.getMessage().equals("Decrypt error.")){
                    closeQuietly(in);
                    in = new FileInputStream(this.pfxFile);
                    keystore.load(in,
                            oldPin.toCharArray());
                    if(cryptoPfxFile){
                        closeQuietly(in);
                        out = new FileOutputStream(this.pfxFile);
                        storeKeyStore(mContext, keystore, out,
                                oldPin.toCharArray());
                        out.close();
                        in = new FileInputStream(this.pfxFile);
                        loadKeyStore(mContext, keystore, in,
                                oldPin.toCharArray());
                    }
                }else{
                    throw e;
                }
            }finally{
                closeQuietly(in);
                closeQuietly(out);
            }
            // Each entry is removed and stored again with the key protected by newPin; the rebuilt
            // chain holds only the entry's own certificate.
            Enumeration<String> en=keystore.aliases();
            while(en.hasMoreElements()){
                String aliase = en.nextElement();
                RSAPrivateKey key=(RSAPrivateKey)keystore.getKey(aliase,oldPin.toCharArray());
                X509Certificate cert=(X509Certificate)keystore.getCertificate(aliase);
                keystore.deleteEntry(aliase);
                X509Certificate[] certChain = {cert};
                keystore.setKeyEntry(aliase, key, newPin.toCharArray(), certChain);
            }
            // Called only after every entry is re-keyed in memory, so a failure on any entry
            // leaves the file unchanged.
            updateKeystoreFile(keystore, newPin);

        }catch (Exception e1){
            throw new MCryptoException("change pincode error", e1);
        }

    }

    /**
     * Moves the current file aside as "<name>.old", writes the new store at the original path,
     * then deletes the backup. For example, user.pfx becomes user.pfx.old until the write
     * succeeds. If writing throws, the backup is left on disk.
     */
    private synchronized void updateKeystoreFile(KeyStore keystore, String newPin)
            throws FileNotFoundException, KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        String oldFileName = this.pfxFile.getName();
        File oldFile = new File(this.pfxFile.getParent(),
                oldFileName + ".old");
        if(oldFile.exists())
            oldFile.delete();
        this.pfxFile.renameTo(oldFile);
        // File objects are immutable, so pfxFile still names the original path after the rename;
        // this rebuilds that same path.
        this.pfxFile = new File(this.pfxFile.getParent(),
                oldFileName);

        FileOutputStream out = new FileOutputStream(this.pfxFile);
        try{
            // cryptoPfxFile chooses the native writer; otherwise the standard PKCS12 encoding is
            // written under newPin.
            if(this.cryptoPfxFile){
                storeKeyStore(mContext, keystore, out,
                        newPin.toCharArray());
            }else{
                keystore.store(out,
                        newPin.toCharArray());
            }
        }finally{
            out.close();
        }

        oldFile.delete();
    }

    /**
     * Returns the aliases paired at login in alphabetical order; before login or after logout the
     * map is empty, and this throws.
     */
    public synchronized String[] listKey_2()
            throws MCryptoException{
        if(this.mapAliases.isEmpty()){
            throw new MCryptoException("no key-pair!");
        }

        return this.mapAliases.keySet().toArray(new String[this.mapAliases.values().size()]);
    }

    /**
     * The issuer is compared as the DER encoding of the X500 principal. The serial is compared as
     * the bytes of its decimal string in the default charset, so serial 255 matches the bytes of
     * "255", not 0xFF.
     */
    public String findKeyLabelByCert(byte[] issuer, byte[] serialNumber)
            throws MCryptoException{
        String[] keyLabels = listKey_2();
        X509Certificate certx509;

        for(int i = 0; i < keyLabels.length; i++){
            certx509 = getX509Certificate(keyLabels[i]);
            if(Arrays.equals(certx509.getIssuerX500Principal().getEncoded(), issuer) &&
                    Arrays.equals(certx509.getSerialNumber().toString().getBytes(), serialNumber)){
                return keyLabels[i];
            }
        }

        throw new MCryptoException("can not find matched key label");
    }

    /**
     * Resolves a label through its time key. A label not in the map yields a null time, and
     * TreeMap.get(null) with natural ordering throws NullPointerException.
     */
    public synchronized X509Certificate getX509Certificate(String keyLabel) throws MCryptoException {
        return this.MapKSCerts.get(this.mapAliases.get(keyLabel));
    }

    /**
     * Returns the certificate chosen in findKeyPair, or the certificate file's certificate; it is
     * null before login or after logout.
     */
    @Override
    public synchronized X509Certificate getX509Certificate() throws MCryptoException {
        Log.i(TAG, "key label of certificate : " + this.alias);
        return this.userCert;
    }

    /**
     * The encrypt and sign certificate getters all return the same certificate; one key pair
     * serves both roles.
     */
    public synchronized X509Certificate getEncryptCertificate(String keyLabel) throws MCryptoException {
        return this.getX509Certificate(keyLabel);
    }

    @Override
    public synchronized X509Certificate getEncryptCertificate() throws MCryptoException {
        return this.getX509Certificate();
    }

    public synchronized X509Certificate getSignCertificate(String keyLabel) throws MCryptoException {
        return this.getX509Certificate(keyLabel);
    }

    @Override
    public synchronized X509Certificate getSignCertificate() throws MCryptoException {
        return this.getX509Certificate();
    }

    /**
     * Raw RSA with the label's public exponent, with no padding. The input, read as a big-endian
     * integer, must be below the modulus, and the output is padded to the modulus length, e.g. 128
     * bytes for a 1024-bit key.
     */
    public synchronized byte[] encrypt(String keyLabel, byte[] plaindata) throws MCryptoException {
        try{
            RSAKeyParameters rsaPublicKey = this.getRSAPublicKey(keyLabel);
            byte[] cipherData = rsaRawEncrypt(rsaPublicKey, plaindata);
            return cipherData;
        } catch (Exception e){
            throw new MCryptoException(e);
        }
    }

    /**
     * Same as the labelled form, but uses the default alias from login.
     */
    @Override
    public synchronized byte[] encrypt(byte[] plaindata) throws MCryptoException {
        Log.i(TAG, "key label to encrypt : " + this.alias);
        try{
            RSAKeyParameters rsaPublicKey = this.getRSAPublicKey(this.alias);
            byte[] cipherData = rsaRawEncrypt(rsaPublicKey, plaindata);
            return cipherData;
        } catch (Exception e){
            throw new MCryptoException(e);
        }
    }

    /**
     * Raw RSA with the private exponent. The engine returns the minimal big-endian integer, so
     * leading zero bytes of the original block don't come back.
     */
    public synchronized byte[] decrypt(String keyLabel, byte[] cipherData) throws MCryptoException {
        try{
            RSAKeyParameters rsaPrivateKey = this.getRSAPrivateKey(keyLabel);
            byte[] plaindata = rsaRawDecrypt(rsaPrivateKey, cipherData);
            return plaindata;
        } catch (Exception e){
            throw new MCryptoException(e);
        }
    }

    @Override
    public synchronized byte[] decrypt(byte[] cipherData) throws MCryptoException {
        Log.i(TAG, "key label to decrypt : " + this.alias);
        try{
            RSAKeyParameters rsaPrivateKey = this.getRSAPrivateKey(this.alias);
            byte[] plaindata = rsaRawDecrypt(rsaPrivateKey, cipherData);
            return plaindata;
        } catch (Exception e){
            throw new MCryptoException(e);
        }
    }

    /**
     * Returns the DER encoding of the label's certificate.
     */
    public synchronized byte[] exportCert(String keyLabel) throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate(keyLabel);
        byte[] cert;
        try{
            cert = x509Certificate.getEncoded();
        }catch (Exception e){
            throw new MCryptoException(e);
        }

        return cert;
    }

    @Override
    public synchronized byte[] exportCert() throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate();
        byte[] cert;
        try{
            cert = x509Certificate.getEncoded();
        }catch (Exception e){
            throw new MCryptoException(e);
        }

        return cert;
    }

    /**
     * Hands the caller's precomputed hash to the DigestSignature chosen by digestArgument, keyed
     * with the label's raw private parameters. Only the three listed checked exceptions are
     * wrapped; unchecked ones propagate.
     */
    public synchronized byte[] sign(String keyLabel, byte[] hash, String digestArgument)
            throws MCryptoException{
        try{
            DigestSignature signature = DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(digestArgument);
            signature.initSign(this.getRSAPrivateKey(keyLabel));
            return signature.sign(hash);
        }catch(NoSuchAlgorithmException ex){
            throw new MCryptoException(ex);
        }catch(IOException ex){
            throw new MCryptoException(ex);
        }catch(InvalidCipherTextException ex){
            throw new MCryptoException(ex);
        }
    }

    @Override
    public synchronized byte[] sign(byte[] hash, String digestArgument)
            throws MCryptoException{
        Log.i(TAG, "key label to sign : " + this.alias);
        try{
            DigestSignature signature = DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(digestArgument);
            signature.initSign(this.getRSAPrivateKey(this.alias));
            return signature.sign(hash);
        }catch(NoSuchAlgorithmException ex){
            throw new MCryptoException(ex);
        }catch(IOException ex){
            throw new MCryptoException(ex);
        }catch(InvalidCipherTextException ex){
            throw new MCryptoException(ex);
        }
    }

    /**
     * Defaults the digest name to "SHA1".
     */
    public synchronized byte[] sign(String keyLabel, byte[] hash)
            throws MCryptoException{
        return this.sign(keyLabel, hash, "SHA1");
    }

    @Override
    public synchronized byte[] sign(byte[] hash)
            throws MCryptoException{
        return this.sign(hash, "SHA1");
    }

    /**
     * BigInteger.toByteArray uses two's complement, so a modulus with its top bit set gets a
     * leading 0x00; a 2048-bit modulus gives 257 bytes.
     */
    public synchronized byte[] exportPublicKeyM(String keyLabel) throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate(keyLabel);
        RSAPublicKey rsaPublicKey = (RSAPublicKey)x509Certificate.getPublicKey();
        BigInteger binteger = rsaPublicKey.getModulus();
        return binteger.toByteArray();
    }

    @Override
    public synchronized byte[] exportPublicKeyM() throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate();
        RSAPublicKey rsaPublicKey = (RSAPublicKey)x509Certificate.getPublicKey();
        BigInteger binteger = rsaPublicKey.getModulus();
        return binteger.toByteArray();
    }

    /**
     * The exponent is likewise minimal big-endian; 65537 gives 0x01 0x00 0x01.
     */
    public synchronized byte[] exportPublicKeyE(String keyLabel) throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate(keyLabel);
        RSAPublicKey rsaPublicKey = (RSAPublicKey)x509Certificate.getPublicKey();
        BigInteger binteger = rsaPublicKey.getPublicExponent();
        return binteger.toByteArray();
    }

    @Override
    public synchronized byte[] exportPublicKeyE() throws MCryptoException {
        X509Certificate x509Certificate = this.getX509Certificate();
        RSAPublicKey rsaPublicKey = (RSAPublicKey)x509Certificate.getPublicKey();
        BigInteger binteger = rsaPublicKey.getPublicExponent();
        return binteger.toByteArray();
    }

    /**
     * Raises the input to the public exponent mod n, which recovers a block produced by
     * signRecovery with the default key.
     */
    @Override
    public synchronized byte[] verifyRecovery(byte[] signData) throws MCryptoException {
        try{
            return rsaRawDecrypt(this.getRSAPublicKey(this.alias), signData);
        }catch (InvalidCipherTextException e){
            throw new MCryptoException(e);
        }
    }

    /**
     * Raises the input to the private exponent mod n with the default key, using the same raw
     * engine as encryption.
     */
    @Override
    public synchronized byte[] signRecovery(byte[] plainData) throws MCryptoException {
        try{
            return rsaRawEncrypt(this.getRSAPrivateKey(this.alias), plainData);
        }catch (InvalidCipherTextException e){
            throw new MCryptoException(e);
        }
    }

    /**
     * The operations that follow, up to getHotp, throw the unchecked UnsupportedOperationException
     * rather than MCryptoException, so catch blocks written for MCryptoException won't see them.
     */
    @Override
    public synchronized byte[] des3Encrypt( byte[] data ) throws
            MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized byte[] des3Decrypt( byte[] data ) throws
            MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized byte[] listPin() throws MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized int verifyPin(String keyDomain) throws MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized String getSIPInfo()
            throws MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void genRSAKeyPair(String keyLabel) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void genRSAKeyPair() throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void importCert(String keyLabel, byte[] cert) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void importCert(byte[] cert) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void deleteCert(String keyLabel) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void deleteCert() throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void importPrivateKey(String keyLabel, byte[] modulus, byte[] eksymkey) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void importPrivateKey(byte[] modulus, byte[] eksymkey) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void importPublicKey(String keyLabel, byte[] modulus, byte[] eksymkey) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void importPublicKey(byte[] modulus, byte[] eksymkey) throws MCryptoException {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public synchronized int unblock(String newPin) throws MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public synchronized String getHotp() throws MCryptoException{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Accepts null and swallows close failures, so finally blocks can close streams that were
     * never opened.
     */
    private static void closeQuietly(Closeable c){
        if(c != null){
            try{
                c.close();
            }catch(IOException ignored){
            }
        }
    }

    /**
     * Uses SHA1WithRSA from whichever registered provider supplies it; called only by login's
     * self-test.
     */
    private static boolean verifySig(byte[] sigByte, byte[] ckByte, PublicKey publicKey)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException
    {
        Signature sig = Signature.getInstance("SHA1WithRSA");
        sig.initVerify(publicKey);
        sig.update(ckByte);

        return sig.verify(sigByte);
    }

    /**
     * Signs with the pair's private key using the same algorithm verifySig checks.
     */
    private static byte[] signSig(byte[] ckByte, KeyPair keyPair)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException
    {
        Signature sig = Signature.getInstance("SHA1WithRSA");
        sig.initSign(keyPair.getPrivate());
        sig.update(ckByte);

        return sig.sign();
    }

    /**
     * A new engine per call keeps no state between operations. Input longer than the modulus makes
     * the engine throw an unchecked length exception, not InvalidCipherTextException.
     */
    private synchronized byte[] rsaRawEncrypt(RSAKeyParameters rsaPublicKey, byte[] plainData)
            throws InvalidCipherTextException{
        AsymmetricBlockCipher engine = new RSAEngine();
        engine.init(true, rsaPublicKey);
        byte[] cipherData = engine.processBlock(plainData, 0,
                plainData.length);

        return cipherData;
    }

    /**
     * The same engine in decryption mode; callers pass either private or public parameters, and
     * the engine just applies that exponent.
     */
    private synchronized byte[] rsaRawDecrypt(RSAKeyParameters rsaPrivateKey, byte[] cipherData)
            throws InvalidCipherTextException{
        AsymmetricBlockCipher engine =
                new RSAEngine();
        engine.init(false,
                rsaPrivateKey);
        byte[] plainData = engine.processBlock(cipherData, 0,
                cipherData.length);

        return plainData;
    }

    /**
     * Looks up alias, then time, then pair, and builds parameters from the modulus and private
     * exponent only, so the CRT values are not used. A null label, as before login, makes
     * TreeMap.get throw NullPointerException.
     */
    private synchronized RSAKeyParameters getRSAPrivateKey(String keyLabel){
        KeyPair keyPair = this.mapKeyPairs.get(this.mapAliases.get(keyLabel));
        RSAPrivateKey privateKey = (RSAPrivateKey)keyPair.getPrivate();
        BigInteger modulus = privateKey.getModulus();
        BigInteger exp = privateKey.getPrivateExponent();
        RSAKeyParameters rsaPrivateKey= new RSAKeyParameters(true,
                modulus, exp);
        return rsaPrivateKey;
    }

    /**
     * Same two-step lookup, building public parameters from the modulus and public exponent.
     */
    private synchronized RSAKeyParameters getRSAPublicKey(String keyLabel) {
        KeyPair keyPair = this.mapKeyPairs.get(this.mapAliases.get(keyLabel));
        RSAPublicKey publicKey = (RSAPublicKey)keyPair.getPublic();
        RSAKeyParameters rsaPublicKey= new RSAKeyParameters(false,
                publicKey.getModulus(), publicKey.getPublicExponent());
        return rsaPublicKey;
    }

    /**
     * Native method in the library loaded by the static block; login and changePin depend on its
     * failure message to decide whether to fall back to KeyStore.load.
     */
    private native void loadKeyStore(Context context, KeyStore keyStore, InputStream inputStream,
                                     char[] password);

    private native void storeKeyStore(Context context, KeyStore keyStore, OutputStream outputStream,
                                      char[] password);

    static {
        // Load the library
        System.loadLibrary("mcrypto");
        // Registers BouncyCastle under the name "BC" that KeyStore.getInstance asks for; if it is
        // already registered, addProvider leaves the list unchanged.
        Security.addProvider(new BouncyCastleProvider());
    }
}
