package com.ralderia.app.plat;

import android.support.v4.content.FileProvider;

/**
 * Adds no behaviour to the support library FileProvider.
 */
public class FxFileProvider extends FileProvider{

}
