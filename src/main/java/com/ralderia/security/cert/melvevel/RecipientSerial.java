/*
 * Holds one recipient's certificate serial number as read from an enveloped message's recipient
 * list.
 */
package com.ralderia.security.cert.melvevel;

import java.math.BigInteger;

public class RecipientSerial {

	private BigInteger serialNumber;

	public RecipientSerial(BigInteger bigInteger) {
		serialNumber = bigInteger;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}
}
