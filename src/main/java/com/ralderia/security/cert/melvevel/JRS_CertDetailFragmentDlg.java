package com.ralderia.security.cert.melvevel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.security.cert.detail.CertDetail;
import com.ralderia.view.dialog.match.MatchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A certificate's details and, in mode 0 (encrypting for it), the rights its holder gets. Two
 * buttons switch between the details list and the rights list.
 */
public class JRS_CertDetailFragmentDlg extends Dialog {
    static final int[] PERMISSION_NAMES = {
            R.string.rv_doc_info_permission_print,
            R.string.rv_doc_info_permission_annotform,
            R.string.rv_doc_info_permission_fillform,
            R.string.rv_doc_info_permission_assemble,
            R.string.rv_doc_info_permission_modify,
            R.string.rv_doc_info_permission_extract,
            R.string.rv_doc_info_permission_extractaccess};

    /** 0 encrypt (rights editable), 1 details only. */
    final int mode;
    final CertFileInfo certInfo;
    final boolean[] permissions = new boolean[PERMISSION_NAMES.length];

    public JRS_CertDetailFragmentDlg(Context context, CertFileInfo certInfo, int mode) {
        super(context);
        this.certInfo = certInfo;
        this.mode = mode;
        for (int i = 0; i < permissions.length; i++)
            permissions[i] = certInfo.status == 0 || (certInfo.status & (1 << i)) != 0;
        setContentView(createView(context));
    }

    /** The rights as bits: bit i set when permission i is allowed. */
    int collectPermissions() {
        int bits = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i])
                bits |= 1 << i;
        }
        return bits;
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        Button detailButton = new Button(context);
        detailButton.setText(R.string.atb_certificate_more_information_button);
        Button rightsButton = new Button(context);
        rightsButton.setText(R.string.rv_doc_encrpty_standard_owner_permisson);
        tabs.addView(detailButton);
        tabs.addView(rightsButton);
        ListView detailList = new ListView(context);
        detailList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, detailLines()));
        ListView rightsList = new ListView(context);
        rightsList.setAdapter(new PermissionAdapter());
        rightsList.setVisibility(View.GONE);
        detailButton.setOnClickListener(new ViewToggleListener(this, detailList, rightsList, rightsButton, detailButton));
        rightsButton.setOnClickListener(new ViewToggleListener(this, rightsList, detailList, detailButton, rightsButton));
        if (mode != 0)
            tabs.setVisibility(View.GONE);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DetailActionListener(JRS_CertDetailFragmentDlg.this).onResult(MatchDialog.DIALOG_OK);
            }
        });
        root.addView(tabs);
        root.addView(detailList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(rightsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        return root;
    }

    private List<String> detailLines() {
        Context c = AppContext.getInstance().getApplicationContext();
        List<String> lines = new ArrayList<String>();
        lines.add(certInfo.fileName);
        CertDetail d = certInfo.certDetail;
        if (d != null) {
            lines.add(c.getString(R.string.rv_security_dsg_cert_publisher) + d.issuer);
            lines.add(c.getString(R.string.rv_security_dsg_cert_serialNumber) + d.serialNumber);
            lines.add(d.subject);
            lines.add(c.getString(R.string.rv_security_dsg_cert_validityStarts) + d.validFrom);
            lines.add(c.getString(R.string.rv_security_dsg_cert_validityEnds) + d.validTo);
            if (d.expired)
                lines.add(c.getString(R.string.rv_security_cerlist_outdate));
        }
        return lines;
    }

    /** One check box per right; OptionToggleListener keeps the rights consistent. */
    class PermissionAdapter extends BaseAdapter {
        final JRS_CertDetailFragmentDlg dialog = JRS_CertDetailFragmentDlg.this;

        @Override
        public int getCount() {
            return permissions.length;
        }

        @Override
        public Object getItem(int position) {
            return permissions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CheckBox box = view instanceof CheckBox ? (CheckBox) view : new CheckBox(parent.getContext());
            box.setText(PERMISSION_NAMES[position]);
            box.setChecked(permissions[position]);
            box.setOnClickListener(new OptionToggleListener(this, position));
            return box;
        }
    }
}
