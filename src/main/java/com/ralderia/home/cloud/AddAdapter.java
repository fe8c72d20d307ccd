package com.ralderia.home.cloud;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.List;

/**
 * The first view of the cloud page: the signed-in accounts, then a row to sign in to the
 * program's own drive (while it has no account here), then a row to add another service.
 */
class AddAdapter extends BaseAdapter {
    static final Integer ROW_FOXIT_DRIVE = 1;
    static final Integer ROW_ADD = 2;

    private final Context context;
    final CloudModule owner;
    private boolean foxitDriveEnabled;

    AddAdapter(Context context, CloudModule owner) {
        this.context = context;
        this.owner = owner;
    }

    void setFoxitDriveEnabled(boolean enabled) {
        foxitDriveEnabled = enabled;
    }

    private List<CloudUser> users() {
        return owner.userList;
    }

    @Override
    public int getCount() {
        int users = users() == null ? 0 : users().size();
        return users + (foxitDriveEnabled ? 2 : 1);
    }

    /** A CloudUser, ROW_FOXIT_DRIVE or ROW_ADD. */
    @Override
    public Object getItem(int position) {
        int users = users() == null ? 0 : users().size();
        if (position < users) {
            return users().get(position);
        }
        return foxitDriveEnabled && position == users ? ROW_FOXIT_DRIVE : ROW_ADD;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.DKGRAY);
        }
        Object item = getItem(position);
        if (item instanceof CloudUser) {
            CloudUser user = (CloudUser) item;
            String name = user.userName != null ? user.userName : user.uniqueId;
            row.setText(user.provider.getDisplayName() + "\n" + name);
        } else if (item == ROW_FOXIT_DRIVE) {
            CloudProvider drive = owner.getProvider("Foxit Drive");
            row.setText(drive != null ? drive.getDisplayName() : "Foxit Drive");
        } else {
            row.setText(R.string.cloud_add_server);
        }
        return row;
    }
}
