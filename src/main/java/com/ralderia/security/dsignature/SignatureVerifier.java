/*
 * Signs and checks the byte ranges of a PDF file, where each Point gives an offset in x and a
 * length in y. Both methods read those ranges through DN_FileAccess in blocks of up to 4096 bytes.
 * computeDigest hashes them with SHA-256 and has the shared CertSigner sign the digest;
 * verifySignature writes them to a cache file for verifyPkcs7 and maps its outcome to an int,
 * copying extra details into the AppParams.
 */
package com.ralderia.security.dsignature;

import android.content.Context;
import android.graphics.Point;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.nativ.DN_FileAccess;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.KeyedObjectStore;
import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.CertSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

class SignatureVerifier {
    private CertSigner certData;
    
    public SignatureVerifier(Context mContext,CertSigner certData) {
        this.certData = certData;
    }
    
    
    // hashes the given byte ranges with SHA-256 and signs the digest
    public byte[] computeDigest(DN_FileAccess dn_file, ArrayList<Point> byteRanges, CertFileInfo singer)
    {
        // Stays null when either input is null, when SHA-256 is unavailable or when signing does
        // not return Success.
        byte[] digestCrypt = null;
        
        if (dn_file == null || byteRanges == null)
            return digestCrypt;
         
        MessageDigest md = null;
        // init(4) and addParam hand the signer's certificate path and password to certData; the
        // release at the end is reached both normally and after NoSuchAlgorithmException.
        certData.init(4);
        certData.addParam(singer.filePath, singer.password);
        try {                  
           md  = MessageDigest.getInstance("SHA-256"); 
           
            int buffsize = 4096;
            byte[] buffer = new byte[buffsize];

            int offset;

            for(int i=0;i<byteRanges.size();i++){
                offset = byteRanges.get(i).x;
                int result = 0;
                int totalLen = byteRanges.get(i).y;
                int currentNum;
      
                if(totalLen == 0)
                    continue;
                // Example: a range with x=100 and y=10000 is read as 4096 bytes at 100, 4096 at
                // 4196 and 1808 at 8292.
                while(result < totalLen){

                    currentNum = totalLen-result;
                    if(currentNum>buffer.length)
                        currentNum = buffer.length;                   

                    dn_file.readBlock(offset+result,buffer,0,currentNum);
                    md.update(buffer, 0, currentNum);
                    
                    result +=currentNum; 
                }                  
                 
            } 
            
            byte[] digest = md.digest();
             
            KeyedObjectStore param = new KeyedObjectStore();
            if (certData.signData(digest, param) == CERT_Error.Success) {
                // On Success the signature bytes are taken from entry 1 of the result store.
                digestCrypt = (byte[]) param.getEntry(1);
            } 
            
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        
        certData.release();
        return digestCrypt;
    }
    
    public int verifySignature(DN_FileAccess dn_file, ArrayList<Point> byteRanges, byte[] cryptDigest,AppParams guomiVerifyResult)
    {
        // Returned for any exception, including a failure while writing the temporary file, and
        // for every non-Success error other than MCryptoError.
        int result = 1;
        int verifyResult;
        KeyedObjectStore extraParam;
        try {               
            // The cache file has a fixed name, so each call overwrites the previous call's data;
            // it is deleted after verification or after a write failure.
            File tempCryptFile = new File(FileUtils.getCacheDir()+"/cert_data_tmp");
            FileOutputStream outStream = new FileOutputStream(tempCryptFile);
            try {
            int buffsize = 4096;
            byte[] buffer = new byte[buffsize];
            verifyResult = 0;

            int offset;
            for(int i=0;i<byteRanges.size();i++){
                offset = byteRanges.get(i).x;
                int readed = 0;
                int totalLen = byteRanges.get(i).y;
                int currentNum;

                if(totalLen == 0)
                    continue;
                while(readed < totalLen){
                    currentNum = totalLen - readed;
                    if(currentNum>buffer.length)
                        currentNum = buffer.length;

                    dn_file.readBlock(offset+readed,buffer,0,currentNum);
                    outStream.write(buffer, 0, currentNum);
                    readed +=currentNum;
                }
            }
            } catch (Exception e) {
                outStream.close();
                tempCryptFile.delete();
                throw e;
            }
            outStream.flush();
            outStream.close();
     
            extraParam = new KeyedObjectStore(); 
            CERT_Error error = certData.verifyPkcs7(tempCryptFile, cryptDigest, extraParam);
            tempCryptFile.delete();
            
            // Only MCryptoError returns its own code and stores entry 2 of the extra parameters in
            // slot 3 of guomiVerifyResult; other errors return 1.
            if(!error.equals(CERT_Error.Success)) {
                if ( error.equals(CERT_Error.MCryptoError) ) {
                    if ( error.equals(CERT_Error.MCryptoError) ) {
                        guomiVerifyResult.setValue(3, extraParam.getEntry(2));
                        result = error.getValue();
                    }
                }
                return result;
            }
            logStatus("Success");
            boolean isNss = false;
            // Entry 0 is read as the isNss flag: absent or false gives result 3, true leaves 0.
            if (extraParam.getEntry(0) != null) {
                isNss = (Boolean)extraParam.getEntry(0);
            }
            if (!isNss) {
                verifyResult = 3;
            }
        }  catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        
        try {
            // On success slot 3 receives entry 1; a failure here is only printed and does not
            // change the returned value.
            guomiVerifyResult.setValue(3, extraParam.getEntry(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return verifyResult;
    }

    void logStatus(Object object_status) {
    }
}
