package com.ralderia.security.cert.melvevel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.security.cert.detail.CertDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks certificates found on the device storage. In sign mode one PKCS#12 file is picked, with
 * the signature shape to use; otherwise the certificates whose holders a document is encrypted for.
 */
public class JRS_CertFragment extends Dialog {
    /** Hears the pick: the CertFileInfo (sign mode) or list of them, and the chosen earlier shape. */
    public interface ResultListener {
        void onResult(boolean success, Object result, Bitmap shape);
    }

    /** Hears whether a certificate could be opened (its password was right). */
    interface CertCheckCallback {
        void onChecked(boolean success, Object result, Bitmap bitmap);
    }

    interface CertParser {
        CertDetail parseCertificate(String path);
    }

    /** Asks for a PKCS#12 password and shows details; a default one is set. */
    interface DetailListener {
        void requestPassword(CertFileInfo info, CertCheckCallback callback);

        void showDetail(CertFileInfo info);

        CertParser getCertParser();
    }

    class ViewHolder {
        TextView nameView;
        CheckBox checkBox;
        ImageView infoIcon;
        LinearLayout sigShapeLayout;
        ImageView sigShapeInfoIcon;
        ImageView sigShapeLast1Icon;
        ImageView sigShapeLast2Icon;
        RadioButton sigShapeInfoRadio;
        RadioButton sigShapeLast1Radio;
        RadioButton sigShapeLast2Radio;
    }

    final boolean signMode;
    final boolean singleSelect;
    boolean rejectExpired = true;
    final List<CertFileInfo> certList = new ArrayList<CertFileInfo>();
    final SparseArray<CertFileInfo> selectedCerts = new SparseArray<CertFileInfo>();
    int selectedIndex = -1;
    Bitmap signShapeBitmap;
    Bitmap lastSignBitmap1;
    Bitmap lastSignBitmap2;
    ResultListener resultListener;
    DetailListener detailListener;
    final CertListAdapter adapter;
    final View rootView;
    private final CertSigner parser = new CertSigner();
    private final CertFileScanner scanner = new CertFileScanner();
    private Button okButton;

    /** signShape: the new signature appearance offered first in sign mode, or null. */
    public JRS_CertFragment(Context context, boolean signMode, Bitmap signShape, ResultListener listener) {
        super(context);
        this.signMode = signMode;
        this.singleSelect = signMode;
        this.signShapeBitmap = signShape;
        this.resultListener = listener;
        this.detailListener = new DefaultDetailListener();
        List<String> shapes = getSignShapePaths();
        lastSignBitmap1 = loadSignShape(shapes.get(0));
        lastSignBitmap2 = loadSignShape(shapes.get(1));
        adapter = new CertListAdapter(this);
        rootView = createView(context);
        setContentView(rootView);
        scanner.init(new CertListHandler(this), signMode);
        AppContext.getInstance().getThreadManager().execute(scanner);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scanner.cancel();
            }
        });
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.rv_security_cerlist_listtitle_tv);
        title.setText(R.string.rv_certlist_note);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CertItemClickListener(this));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CertImportListener(JRS_CertFragment.this).onResult(1L);
            }
        });
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CertImportListener(JRS_CertFragment.this).onResult(4L);
            }
        });
        buttons.addView(cancel);
        buttons.addView(okButton);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        return root;
    }

    /** Adds a found file once; false when it is listed already. */
    boolean addCertFile(String name, String path, boolean isCer) {
        for (CertFileInfo info : certList) {
            if (info.filePath.equals(path))
                return false;
        }
        CertFileInfo info = new CertFileInfo();
        info.fileName = name;
        info.filePath = path;
        info.checked = isCer;
        if (isCer)
            info.certDetail = parser.loadCertFile(path);
        certList.add(info);
        return true;
    }

    /** The box of row index was tapped: opens the certificate to select it, or unselects it. */
    void toggleCert(CertFileInfo info, int index, ViewHolder holder) {
        if (!holder.checkBox.isChecked()) {
            info.selected = false;
            selectedCerts.remove(index);
            onSelectionChanged(selectedCerts.size() > 0, 0x00000004);
            adapter.notifyDataSetChanged();
            return;
        }
        selectedIndex = index;
        CertItemCallback callback = new CertItemCallback(this, info, index);
        if (!info.checked && (StringUtil2.isEmpty(info.password) || info.certDetail == null))
            detailListener.requestPassword(info, callback);
        else
            callback.onChecked(info.certDetail != null, info, null);
    }

    /** Enables the button of flag (4, done) while something is selected. */
    void onSelectionChanged(boolean selected, int flag) {
        if (flag == 0x00000004)
            okButton.setEnabled(selected);
        adapter.notifyDataSetChanged();
    }

    void resetSelection() {
        for (CertFileInfo info : certList)
            info.selected = false;
        selectedIndex = -1;
        okButton.setEnabled(false);
    }

    /** Files of the last two signature shapes, the latest first. */
    List<String> getSignShapePaths() {
        File dir = CertManager.getCertDir();
        return Arrays.asList(new File(dir, "sign_shape_1.png").getPath(), new File(dir, "sign_shape_2.png").getPath());
    }

    Bitmap loadSignShape(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /** When the new shape is used, it becomes the latest earlier shape and the latest moves down. */
    void saveSignShapes() {
        CertFileInfo info = selectedCerts.size() > 0 ? selectedCerts.valueAt(0) : null;
        if (signShapeBitmap == null || info == null || info.type != 0)
            return;
        List<String> paths = getSignShapePaths();
        File first = new File(paths.get(0));
        File second = new File(paths.get(1));
        first.getParentFile().mkdirs();
        if (first.exists())
            first.renameTo(second);
        try {
            FileOutputStream out = new FileOutputStream(first);
            try {
                signShapeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            first.delete();
        }
    }

    /** Asks the password in a plain dialog and reads the certificate with it. */
    class DefaultDetailListener implements DetailListener {
        @Override
        public void requestPassword(final CertFileInfo info, final CertCheckCallback callback) {
            final EditText edit = new EditText(getContext());
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(getContext())
                    .setTitle(info.fileName)
                    .setView(edit)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            String password = edit.getText().toString();
                            CertDetail detail = parser.readCertInfo(info.filePath, password);
                            if (detail != null) {
                                info.password = password;
                                info.certDetail = detail;
                            }
                            if (callback != null)
                                callback.onChecked(detail != null, info, null);
                            else if (detail != null)
                                showDetail(info);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (callback != null)
                                callback.onChecked(false, info, null);
                        }
                    })
                    .show();
        }

        @Override
        public void showDetail(CertFileInfo info) {
            new JRS_CertDetailFragmentDlg(getContext(), info, signMode ? 1 : 0).show();
        }

        @Override
        public CertParser getCertParser() {
            return new CertParser() {
                @Override
                public CertDetail parseCertificate(String path) {
                    return parser.loadCertFile(path);
                }
            };
        }
    }
}
