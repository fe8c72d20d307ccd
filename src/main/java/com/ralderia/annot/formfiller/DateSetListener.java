/*
 * Turns a date chosen in the picker dialog into a document event that carries year, month and day
 * in slots 0 to 2, then sends it through the tool manager.
 */
package com.ralderia.annot.formfiller;

import android.widget.DatePicker;

import com.ralderia.doc.model.DM_Event;

class DateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    final DatePickerLauncher owner;

    DateSetListener(DatePickerLauncher datepickerlauncher)
    {
        owner = datepickerlauncher;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        DM_Event dm_event = new DM_Event();
        dm_event.mType = 50;
        dm_event.mDatas.setValue(0, Integer.valueOf(i));
        // The picker's month is zero-based, so it is shifted by one: January arrives as 0 and is
        // sent as 1.
        dm_event.mDatas.setValue(1, Integer.valueOf(j + 1));
        dm_event.mDatas.setValue(2, Integer.valueOf(k));
        owner.owner.reader.getToolManager().notifyEvent(2, owner.owner.getType(), dm_event, owner.owner.docView.getDocument(), new DateSetCallback(this));
    }
}
