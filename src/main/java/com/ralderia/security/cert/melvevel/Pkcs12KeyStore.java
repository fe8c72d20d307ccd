/*
 * Loads a PKCS#12 key store through the Bouncy Castle provider and picks one RSA key pair from it,
 * with its certificate and alias. load must be called with the password, reading the stream given
 * to the constructor, before getPrivateKey, getCertificate or alias give results. Among entries
 * whose private-key modulus matches the certificate's public-key modulus, the one with the latest
 * not-before date is chosen. The public methods are synchronized on the instance.
 */
package com.ralderia.security.cert.melvevel;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Pkcs12KeyStore {
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	static String keyStoreType = "PKCS12";
	static String providerName = "BC";
	String password;
	public KeyStore keyStore;
	KeyPair keyPair;
	X509Certificate certificate;
	public String alias;

	/**
	 * Keyed by the certificate's not-before time in milliseconds. TreeMap keeps the keys in
	 * ascending order, and two entries with the same time overwrite each other.
	 */
	Map<Long, KeyPair> keyPairsByDate = new TreeMap<Long, KeyPair>();
	Map<Long, X509Certificate> certificatesByDate = new TreeMap<Long, X509Certificate>();
	/**
	 * Maps each alias to its not-before time, used to find the alias of the chosen pair.
	 */
	Map<String, Long> aliasDates = new TreeMap<String, Long>();

	InputStream input;

	public Pkcs12KeyStore(InputStream input) {
		this.input = input;
	}

	/**
	 * A failure opening the store is rethrown as "load error" wrapping the cause. A failure in key
	 * selection, including a store with no matching pair, propagates.
	 */
	public synchronized void load(String password) throws Exception {
		this.password = password;
		try {
			keyStore = KeyStore.getInstance(keyStoreType, providerName);
			keyStore.load(this.input, this.password.toCharArray());
		} catch (Exception e) {
			throw new Exception("load error", e);
		}
		try {
			selectKeys();
		} catch (Exception e) {
			if (e instanceof Exception)
				throw e;
			else
				throw new Exception(e);
		}
	}

	/**
	 * Drops the stream, password, pair and certificate, but keyStore, alias and the date maps
	 * stay; with the password gone, getPrivateKey then returns null.
	 */
	public synchronized void clear() {
		input = null;
		password = null;
		keyPair = null;
		certificate = null;
	}

	@SuppressWarnings("unchecked")
	private synchronized void selectKeys() throws Exception {
		Enumeration<String> enums = keyStore.aliases();
		String alias;
		String keyModulus = null;
		String certModulus = null;
		X509Certificate certificate = null;
		while (enums.hasMoreElements()) {
			alias = enums.nextElement();
			try {
				// Only RSA private keys are considered; other entries are skipped.
				if (keyStore.getKey(alias, password.toCharArray()) instanceof RSAPrivateKey) {
					RSAPrivateKey privateKey = (RSAPrivateKey) keyStore.getKey(alias, password.toCharArray());
					keyModulus = privateKey.getModulus().toString(16);

					try {
						certificate = (X509Certificate) keyStore.getCertificate(alias);
						if (certificate == null) {
							certModulus = null;
						} else {
							try {
								certModulus = ((RSAPublicKey) certificate.getPublicKey()).getModulus().toString(16);
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
					}
					// An entry counts only if its certificate's RSA modulus, as hex text, equals
					// the key's modulus. certModulus is reset after a match, before the next alias
					// is read.
					if (certModulus != null && certModulus.equals(keyModulus)) {
						aliasDates.put(alias, certificate.getNotBefore().getTime());
						keyPairsByDate.put(certificate.getNotBefore().getTime(),
								new KeyPair(certificate.getPublicKey(), privateKey));
						certificatesByDate.put(certificate.getNotBefore().getTime(), certificate);
						certModulus = null;
					}
				}
			} catch (Exception ex) {
				// Any failure while reading an entry aborts the whole selection.
				ex.printStackTrace();
				throw new Exception(ex);
			}
		}

		Long firstSelectedDate = null;
		if (keyPairsByDate.size() <= 0)
			throw new Exception("there is no key pairs!");

		// the last key in the sorted map is the newest certificate
		Iterator<Long> dateIterator = keyPairsByDate.keySet().iterator();
		while (dateIterator.hasNext())
			firstSelectedDate = dateIterator.next();

		keyPair = keyPairsByDate.get(firstSelectedDate);
		this.certificate = certificatesByDate.get(firstSelectedDate);

		// Chooses the first alias in sorted name order whose not-before time equals the chosen
		// time.
		String[] aliases = aliasDates.keySet().toArray(new String[aliasDates.values().size()]);
		for (String selectedAlias : aliases) {
			if (aliasDates.get(selectedAlias).compareTo(firstSelectedDate) == 0) {
				this.alias = selectedAlias;
				break;
			}
		}
	}

	/**
	 * Reads the key for the chosen alias again on each call. Returns null if it is not a private
	 * key or if any step fails, for example before load or after clear.
	 */
	public synchronized PrivateKey getPrivateKey() {
		try {
			if (keyStore.getKey(alias, password.toCharArray()) instanceof PrivateKey) {
				return (RSAPrivateKey) keyStore.getKey(alias, password.toCharArray());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public synchronized X509Certificate getCertificate() {
		return certificate;
	}
}
