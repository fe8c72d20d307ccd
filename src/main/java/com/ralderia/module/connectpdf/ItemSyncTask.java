package com.ralderia.module.connectpdf;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.HttpUtil;

import java.util.ArrayList;

/**
 * Sends one queued record and may remove it from the owner's queue, depending on the reply.
 */
class ItemSyncTask implements Runnable {
    final ArrayList items;
    final TrackingService.UploadLoop holder;
    final int index;

    ItemSyncTask(TrackingService.UploadLoop uploadloop, ArrayList arraylist, int i) {
        holder = uploadloop;
        items = arraylist;
        index = i;
    }

    @Override
    public void run() {
        AppResult appresult = new AppResult();
        HttpUtil.post(null, ((TrackingService.PendingRecord) items.get(index)).name,
                ((TrackingService.PendingRecord) items.get(index)).value, appresult);
        if (appresult.mResult != null && ((Integer) appresult.mResult).intValue() == 404) {
            // only drop a record the server does not know while the backlog is large
            if (items.size() - index > 200) {
                // For example, with 250 records, index 10 leaves 240, which is over 200, so it is
                // dropped. Index 60 leaves 190, so it is kept.
                holder.owner.deleteRecord(((TrackingService.PendingRecord) items.get(index)).key);
            }
        } else {
            // Any reply other than 404 removes the record, including one with no status at all.
            holder.owner.deleteRecord(((TrackingService.PendingRecord) items.get(index)).key);
        }
    }
}
