/*
 * Reads certificate details from PKCS#12 and X.509 files, and creates and checks CMS (PKCS#7)
 * signatures with Bouncy Castle, copying results into CertDetail objects through fillCertInfo.
 * Signing needs init(mode), then addParam with the key store path and password, then signData.
 * release resets that state, after which addParam and signData fail until init runs again.
 * signData stores its result under key 1 of the store. verifyPkcs7 stores the validity flag under
 * key 0, the signer's details under key 1 and an error message under key 2. The readers return
 * null when nothing could be read.
 */
package com.ralderia.security.cert.melvevel;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.KeyedObjectStore;
import com.ralderia.security.cert.detail.CertDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Store;

public class CertSigner 
{
	/**
	 * signData takes only the first entry the iterator returns, and HashMap iteration has no fixed
	 * order, so one entry is expected here.
	 */
	private Map<String,String> params;
	private boolean initialized;
	private int mode;

	/**
	 * Each call replaces the map, so parameters added before a re-init are dropped.
	 */
	public CERT_Error init(int mode) 
	{
		this.initialized = true;
		this.params = new HashMap<String, String>();
		this.mode = mode;
		return CERT_Error.Success;
	}

	public CERT_Error release() 
	{
		this.initialized = false;
		this.params = null;
		this.mode = 0;
		return CERT_Error.Success;
	}

	public CERT_Error addParam(String key, String value) 
	{
		if (!this.initialized) 
		{
			return CERT_Error.Error;
		}

		this.params.put(key, value);
		return CERT_Error.Success;
	}

	/**
	 * Copies display fields from the certificate. The serial number is written in hexadecimal, so
	 * serial 255 becomes "ff". The issuer unique ID bits are joined as boolean text, so the bits
	 * {true, false} give "truefalse".
	 */
	private void fillCertInfo(X509Certificate x509Cert, CertDetail certInfo) throws CertificateEncodingException, CertificateParsingException
	{
		certInfo.issuer = X509Util.getIssuer(x509Cert);
		certInfo.serialNumber = x509Cert.getSerialNumber().toString(16);
		certInfo.subject = x509Cert.getSubjectX500Principal().getName();
		certInfo.publisher = X509Util.getPublisher(x509Cert);
		certInfo.validFrom = StringUtil2.formatDate(x509Cert.getNotBefore());
		certInfo.validTo = StringUtil2.formatDate(x509Cert.getNotAfter());
		certInfo.issuerUniqueId = "";
		boolean[] tmp = x509Cert.getIssuerUniqueID();
		if (tmp != null)
		{
			for (int j = 0; j < tmp.length; j++)
			{
				certInfo.issuerUniqueId += tmp[j];
			}
		}
		
		// checkValidity compares against the current time. expired is set to true for an expired
		// certificate and to false for one not yet valid, and is left unchanged for a valid one.
		try
		{
			x509Cert.checkValidity();
		}
		catch (CertificateExpiredException expiredEx)
		{
			certInfo.expired = true;
		}
		catch (CertificateNotYetValidException notyetEx)
		{
			certInfo.expired = false;
		}
		certInfo.maskedText = "XXXX";
		certInfo.keyUsage = x509Cert.getKeyUsage();
		String bitUsage = "";
		if (certInfo.keyUsage != null)
		{
			for (int n = 0; n < certInfo.keyUsage.length; n++)
			{
				bitUsage += (certInfo.keyUsage[n] ? 1 : 0) + " ";
			}
		}
	}

	/**
	 * Digest index 0 to 3 picks SHA1, SHA256, SHA384 or SHA512, and any other index falls back to
	 * SHA1. For example, ("EC", 1) gives "SHA256withECDSA". A key algorithm other than RSA, DSA or
	 * EC matches no branch and gets no algorithm name.
	 */
	private String getSignAlgorithm(String keyAlgorithm, int digestType) 
	{
		final String digest[] = { "SHA1", "SHA256", "SHA384", "SHA512" };
		digestType = (digestType >= 0 && digestType < 4) ? digestType : 0;
		String algorithm = "";

		if ("RSA".equalsIgnoreCase(keyAlgorithm)) 
		{
			algorithm = digest[digestType] + "withRSA";
		} 
		else if ("DSA".equalsIgnoreCase(keyAlgorithm)) 
		{
			algorithm = digest[digestType] + "withDSA";
		} 
		else if ("EC".equalsIgnoreCase(keyAlgorithm)) 
		{
			algorithm = digest[digestType] + "withECDSA";
		}

		return algorithm;
	}

	/**
	 * Builds a detached CMS signature over a digest the caller already computed, so the file
	 * content itself is never read here. It returns Error when not initialised, when the mode is
	 * not 4, when there are no params, or when any step throws.
	 */
	public CERT_Error signData(byte[] fileHash, KeyedObjectStore signResult) 
	{
		if (!this.initialized)
		{
			return CERT_Error.Error;
		}
		
		try 
		{
			switch (this.mode)
			{
				case 4:
				{
					if (this.params.size() <= 0)
					{
						return CERT_Error.Error;
					}

					// The first entry holds the PKCS#12 file path and its password
					String pfxPath = "";
					String password = "";
					
					Iterator<Map.Entry<String, String>> itr = this.params.entrySet().iterator();
					if (itr.hasNext())
					{
						Map.Entry<String, String> entry = itr.next();
						pfxPath = entry.getKey();
						password = entry.getValue();
					}
					
					
					FileInputStream in = new FileInputStream(pfxPath);
					BouncyCastleProvider BC = new BouncyCastleProvider();
					// Security.addProvider leaves the list unchanged if a provider with the same
					// name is already installed, so repeated calls do not stack providers. Each
					// builder below is still given BC explicitly.
					Security.addProvider(BC);
					Pkcs12KeyStore pkcs12KeyStore = new Pkcs12KeyStore(in);
					pkcs12KeyStore.load(password);
					
					PrivateKey priKey = pkcs12KeyStore.getPrivateKey();
					X509Certificate cert = pkcs12KeyStore.getCertificate();
					
					// Digest index 1 fixes the signature at SHA-256; for example, an RSA key gives
					// "SHA256withRSA".
					String signAlgorithm = this.getSignAlgorithm(cert.getPublicKey().getAlgorithm(), 1);
					ASN1EncodableVector signedAttributeVector = new ASN1EncodableVector();
					// The caller's hash becomes the messageDigest signed attribute. It must
					// therefore be a SHA-256 digest of the document, matching the signer's digest,
					// for a verifier's digest comparison to succeed.
					// DefaultSignedAttributeTableGenerator keeps this attribute and adds the
					// others it normally supplies, such as content type and signing time.
					Attribute attribute = new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(fileHash)));
					signedAttributeVector.add(attribute);
					
					AttributeTable table = new AttributeTable(signedAttributeVector);
					table.toASN1EncodableVector();
					CMSAttributeTableGenerator attributeTableGenerator = new DefaultSignedAttributeTableGenerator(table);
					
					JcaSignerInfoGeneratorBuilder signInfoBuilder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build());
					signInfoBuilder.setSignedAttributeGenerator(attributeTableGenerator);
					SignerInfoGenerator signatureInfo = signInfoBuilder.build(new JcaContentSignerBuilder(signAlgorithm).setProvider(BC).build(priKey), new X509CertificateHolder(cert.getEncoded()));
					
					CMSSignedDataGenerator cmsBuilder = new CMSSignedDataGenerator();
					cmsBuilder.addSignerInfoGenerator(signatureInfo);
					
					// Every certificate in the key store's chain for the alias is embedded, and
					// verifyPkcs7 looks up each signer's certificate among these embedded
					// certificates.
					java.security.cert.Certificate[] certArray = pkcs12KeyStore.keyStore.getCertificateChain(pkcs12KeyStore.alias);
					Collection certCollection = new ArrayList();
					for (java.security.cert.Certificate c : certArray)
					{
						certCollection.add(new X509CertificateHolder(c.getEncoded()));
					}
					cmsBuilder.addCertificates(new CollectionStore(certCollection));
					
					// Detached signature: the content itself is not embedded
					CMSSignedData cmsSignedData = cmsBuilder.generate(new CMSAbsentContent(), false);
					byte[] encodedData = cmsSignedData.getEncoded();
					signResult.putEntry(1, encodedData);
					
					pkcs12KeyStore.clear();
					in.close();
					return CERT_Error.Success;
				}
				default:
				{
					return CERT_Error.Error;
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception while loading the key or building the signature is printed and
			// reported with the same Error as a bad state.
			e.printStackTrace();
		}
		return CERT_Error.Error;
	}

	/**
	 * Bouncy Castle's CMSSignedData(CMSProcessable, byte[]) parses the byte array as the encoded
	 * CMS signature and uses the file's bytes as the detached signed content. So fileHash must
	 * hold the DER signature and sigFile the data that was signed. Each signer is checked against
	 * its embedded certificate.
	 */
	public CERT_Error verifyPkcs7(File sigFile, byte[] fileHash, KeyedObjectStore verifyResult)  
	{
		try
		{
			BouncyCastleProvider BC = new BouncyCastleProvider();
			Security.addProvider(BC);
			
			CMSSignedData signedData = new CMSSignedData(new CMSProcessableFile(sigFile), fileHash);
			Store certStore = signedData.getCertificates();
			SignerInformationStore signerStore = signedData.getSignerInfos();
			Collection<SignerInformation> signers = signerStore.getSigners();
			int validSig = 0;
			X509Certificate cert = null;
			for (Iterator<SignerInformation> itr = signers.iterator(); itr.hasNext();)
			{
				SignerInformation signer = itr.next();
				
				Collection certColl = certStore.getMatches(signer.getSID());
				// The first embedded certificate that matches the signer ID is used. If none is
				// embedded, next() throws and the call ends in the catch below.
				X509CertificateHolder holder = (X509CertificateHolder) certColl.iterator().next();
				X509Certificate signerCert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(holder);
				
				if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(signerCert)))
				{
					validSig += 1;
					// cert ends up holding the last signer that verified, so with several signers
					// only that one's details are reported.
					cert = signerCert;
				}
			}
			
			// True only if there is at least one signer and every signer verified. For example,
			// two signers with one valid give false, and no signers at all give false.
			verifyResult.putEntry(0, (validSig > 0 && signers.size() == validSig));
			
			CertDetail certInfo = new CertDetail();
			// With no verified signer the CertDetail stays unfilled but still receives a status
			// id.
			if (cert != null)
			{
				fillCertInfo(cert, certInfo);
			}
			certInfo.statusResId = this.getCertStatus(cert);
			verifyResult.putEntry(1, certInfo);
			return CERT_Error.Success;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Entries written before the exception stay in verifyResult beside the message under
			// key 2.
			verifyResult.putEntry(2, e.getLocalizedMessage());
			return CERT_Error.MCryptoError;
		}
	}
	
	/**
	 * Maps a revocation code to a string resource id. Codes 3, 4 and any other unmatched code, as
	 * well as any exception, fall through to the unknown-status id.
	 */
	private int getCertStatus(X509Certificate cert) 
	{
		try 
		{
			// No revocation check is made; the code is always -1
			int revokeCode = Integer.valueOf("-1");
			
			if (revokeCode == 0)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_norm", R.string.rv_security_dsg_cert_status_norm);
			}
			if (revokeCode == 1)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_formatError", R.string.rv_security_dsg_cert_status_formatError);
			} 
			else if (revokeCode == 2)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_withoutCA", R.string.rv_security_dsg_cert_status_withoutCA);
			} 
			else if (revokeCode == 5)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_signValuesNotLegal", R.string.rv_security_dsg_cert_status_signValuesNotLegal);
			} 
			else if (revokeCode == 6)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_expired", R.string.rv_security_dsg_cert_status_expired);
			} 
			else if (revokeCode == 7)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_stoped", R.string.rv_security_dsg_cert_status_stoped);
			} 
			else if (revokeCode == 8)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_connotSign", R.string.rv_security_dsg_cert_status_connotSign);
			} 
			else if (revokeCode == 9)
			{
				return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_discontinuedCA", R.string.rv_security_dsg_cert_status_discontinuedCA);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return AppResource.getIdentifier(AppResource.R2.string, "R.string.rv_security_dsg_cert_status_unknown", R.string.rv_security_dsg_cert_status_unknown);
	}
	
	/**
	 * certInfo is assigned only after the certificate is loaded. So the method returns null if
	 * opening or loading throws, and a partly filled CertDetail if fillCertInfo throws.
	 */
	public CertDetail readCertInfo(String filePath, String password)
	{
		FileInputStream in = null;
		CertDetail certInfo = null;
		
		try
		{
			in = new FileInputStream(filePath);
			Pkcs12KeyStore p12Store = new Pkcs12KeyStore(in);
			p12Store.load(password);
			X509Certificate x509Cert = p12Store.getCertificate();
			
			certInfo = new CertDetail();
			fillCertInfo(x509Cert, certInfo);
			
			
			p12Store.clear();
			in.close();
		}
		catch (CertificateEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (CertificateParsingException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return certInfo;
	} 
	
	/**
	 * Applies the same filling to a certificate already in memory. A parsing error is printed and
	 * leaves certInfo partly filled.
	 */
	public void parseCertInfo(X509Certificate x509Cert, CertDetail certInfo)
	{
		try 
		{
			fillCertInfo(x509Cert, certInfo);
		}
		catch (CertificateEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (CertificateParsingException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one X.509 certificate, in DER or PEM form as CertificateFactory accepts, with no
	 * password. The finally block closes the stream whether parsing succeeds or not. The method
	 * returns null when the file cannot be opened or parsed.
	 */
	public CertDetail loadCertFile(String filePath)
	{
		InputStream in = null;
		CertDetail certInfo = null;
		
		try
		{
			in = new FileInputStream(filePath);
			try
			{
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				X509Certificate x509Cert = (X509Certificate)factory.generateCertificate(in);
				
				certInfo = new CertDetail();
				fillCertInfo(x509Cert, certInfo);
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return certInfo;
	}
}
