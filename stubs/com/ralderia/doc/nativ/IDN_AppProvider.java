// Stand-in for the native document engine's callback interface (IDN_AppProvider): what the engine
// asks of the application. doc.task.AppProviderImpl implements it; DN_Core calls it.
package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;

public interface IDN_AppProvider {
    boolean ndkIsLowMemory();

    long ndkGetAvailMemory();

    long ndkGetThreshholdMemory();

    long ndkGetRuntimeMemory();

    String ndkGetUuid(boolean bFormatted);

    String ndkGetDiskCacheFolder();

    String ndkGetFilesDir();

    String ndkCurrentToDocumentDate();

    String ndkCurrentToTDateHHMM();

    int ndkHandleEventFromJni(int pageIndex, String eventId, int eventType, AppParams paramIn, AppParams paramOut);

    int ndkFileGetSize(IAppFileAccess file);

    int ndkFileGetSchema(IAppFileAccess file, AppResult result, String schema);

    byte[] ndkFileReadBlock(IAppFileAccess file, int offset, int size);

    int ndkAlert(String title, String message, int type, boolean ui);

    /** Slot 0 of paramsIn names the property; answers go to paramsOut. 0 when known, 10 otherwise. */
    int ndkGet(AppParams paramsIn, AppParams paramsOut);
}
