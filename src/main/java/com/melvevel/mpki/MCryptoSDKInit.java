package com.melvevel.mpki;

import android.content.Context;
import android.content.res.AssetManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.Security;

/**
 * Prepares the crypto layer: registers the bouncycastle provider and, when a configuration asset
 * is named, checks that the application ships it.
 */
public class MCryptoSDKInit {

    public void init(Context context, AssetManager assets, String sdkConfig) throws MCryptoException {
        if (context == null) {
            throw new MCryptoException("no context");
        }
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        if (sdkConfig != null && sdkConfig.length() > 0 && assets != null) {
            try {
                InputStream in = assets.open(sdkConfig);
                in.close();
            } catch (IOException e) {
                throw new MCryptoException("sdk config not found: " + sdkConfig, e);
            }
        }
    }
}
