/*
 * Reads CMS enveloped data with Bouncy Castle: it either decrypts the content with the private key
 * from a Pkcs12KeyStore or lists the serial numbers of the recipients. The static block registers
 * the Bouncy Castle provider when the class loads. Both methods read from the given stream and
 * report failure by returning null instead of throwing.
 */
package com.ralderia.security.cert.melvevel;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.KEKRecipientId;
import org.bouncycastle.cms.KeyAgreeRecipientId;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.PasswordRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EnvelopeDecryptor
{
	static
	{
		Security.addProvider(new BouncyCastleProvider());
	}

	public EnvelopeDecryptor()
	{

	}

	/**
	 * Returns the decrypted content, or null when parsing fails or when no recipient entry can be
	 * decrypted with the key store's private key; failures are only printed.
	 */
	public byte[] decryptContent(InputStream inputStream, Pkcs12KeyStore keyStore)
	{
		byte[] decryptedData = null;
		try
		{
			CMSEnvelopedDataParser parser = new CMSEnvelopedDataParser(inputStream);
			RecipientInformationStore recipients = parser.getRecipientInfos();
			@SuppressWarnings("rawtypes")
			Iterator iterator = recipients.getRecipients().iterator();

			PrivateKey privateKey = keyStore.getPrivateKey();
			// Each recipient entry is tried with the private key until one decrypts.
			while (decryptedData == null && iterator.hasNext())
			{
				RecipientInformation recipient = (RecipientInformation) iterator.next();
				final BouncyCastleProvider bouncyCastleProvider = new BouncyCastleProvider();
				try
				{
					decryptedData = recipient.getContent(new JceKeyTransEnvelopedRecipient(privateKey).setProvider(bouncyCastleProvider));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			decryptedData = null;
		}
		return decryptedData;
	}

	/**
	 * Adds a RecipientSerial for each key-transport and key-agreement recipient;
	 * key-encryption-key and password recipients add nothing. An envelope with only those two
	 * kinds gives an empty list, while a parse failure gives null, so callers can tell the two
	 * cases apart.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List listRecipients(InputStream inputStream)
	{
		List certserials = null;
		try
		{
			CMSEnvelopedDataParser parser = new CMSEnvelopedDataParser(inputStream);
			RecipientInformationStore recipients = parser.getRecipientInfos();
			Iterator iterator = recipients.getRecipients().iterator();
			certserials = new ArrayList();
			while (iterator.hasNext())
			{
				RecipientInformation recipient = (RecipientInformation) iterator.next();
				RecipientId recipientId = recipient.getRID();
				if (recipientId instanceof KeyTransRecipientId)
				{
					KeyTransRecipientId keyTransRecipientId = (KeyTransRecipientId) recipientId;
					RecipientSerial serial = new RecipientSerial(keyTransRecipientId.getSerialNumber());
					certserials.add(serial);
				}
				else if (recipientId instanceof KEKRecipientId)
				{
					KEKRecipientId kekRecipientId = (KEKRecipientId) recipientId;
				}
				else if (recipientId instanceof KeyAgreeRecipientId)
				{
					KeyAgreeRecipientId keyAgreeRecipientId = (KeyAgreeRecipientId) recipientId;
					RecipientSerial serial = new RecipientSerial(keyAgreeRecipientId.getSerialNumber());
					certserials.add(serial);
				}
				else if (recipientId instanceof PasswordRecipientId)
				{
					PasswordRecipientId passwordRecipientId = (PasswordRecipientId) recipientId;
				}
			}
		}
		catch (Exception ex)
		{
			certserials = null;
		}
		return certserials;
	}
}
