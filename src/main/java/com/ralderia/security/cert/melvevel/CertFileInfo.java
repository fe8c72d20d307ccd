/*
 * Holds one certificate file as shown in a list: its path, name, parsed details, password and the
 * UI's check, selection, status and type values. toString prints the main text fields one per
 * line, and equals matches entries by file path and checked flag.
 */
package com.ralderia.security.cert.melvevel;

import com.ralderia.security.cert.detail.CertDetail;

public class CertFileInfo 
{
	public String fileName;
	public String filePath;
	public String serialNumber;
	public String publisher;
	public String issuer;
	public String password;
	public boolean checked;
	public boolean selected;
	public int status;
	public int type;
	public CertDetail certDetail;

	@Override
    public String toString() 
	{
    	String info = "";
    	info += "file path:" + filePath + "\n";
    	info += "file name:" + fileName + "\n";
    	info += "publisher:" + publisher + "\n";
    	info += "issuer:" + issuer + "\n";
    	info += "password:" + password + "\n";
    	info += "serial number:" + serialNumber;
    	return info;
    }

	@Override
	public boolean equals(Object o) 
	{
		// Two entries are equal only when their checked flags agree and this object's filePath is
		// non-null and equal to the other's, so an entry with a null filePath is unequal even to
		// itself.
		if (o == null || !(o instanceof CertFileInfo)) 
		{
			return false;
		}

		CertFileInfo certInfo = (CertFileInfo) o;
		
		if(certInfo.checked != this.checked)
		{
			return false;
		}
		
		if (filePath == null) 
		{
			return false;
		}

		return this.filePath.equals(certInfo.filePath) ? true : false;
	}
}
