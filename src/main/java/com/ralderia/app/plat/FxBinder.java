/*
 * Empty abstract Binder base; subclasses supply all binding behavior.
 */
package com.ralderia.app.plat;

import android.os.Binder;

public abstract class FxBinder extends Binder{
}
