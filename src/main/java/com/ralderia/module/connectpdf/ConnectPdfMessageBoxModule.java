/*
 * Wraps a ConnectPdfNotifier as an application module. Loading registers its listeners and
 * unloading unregisters them.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppModule;

public class ConnectPdfMessageBoxModule
    implements AppModule {

    public ConnectPdfNotifier manager;

    public ConnectPdfMessageBoxModule()
    {
        // Created once here and kept for the module's lifetime, so loading and unloading act on
        // the same notifier.
        manager = new ConnectPdfNotifier();
    }

    @Override
    public boolean loadModule()
    {
        manager.registerListeners();
        return true;
    }

    @Override
    public boolean unloadModule()
    {
        manager.unregisterListeners();
        return true;
    }

    public MessageBox getConnectPdf()
    {
        return manager.getNoticeHelper();
    }

    @Override
    public String getName()
    {
        // CpdfMessagePoller finds this module with getModuleByName using this exact string, so
        // changing it breaks that lookup.
        return "Foxit_CTP_MessageBox";
    }
}
