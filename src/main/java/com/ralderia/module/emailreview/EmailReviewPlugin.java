/*
 * Email review module for the reader. loadModule builds the plugin-bar tool view, creates the
 * review manager and registers listeners for review results, view state and document events, and
 * unloadModule unregisters them. The non-private fields are shared state for the helper listener
 * classes, which read the views, controller and reader and flip the two flags. panelShown records
 * whether the tool view has been put on the plugin bar. docChanged makes the next close event skip
 * teardown after a different document was opened.
 */
package com.ralderia.module.emailreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;

public class EmailReviewPlugin
        implements AppModule {
    final private String moduleTag = "emailreview";
    EmailReviewManager controller;
    LinearLayout toolView;
    ViewGroup container;
    ImageView sendIcon;
    ImageView mergeIcon;
    private ImageView trackIcon;
    /**
     * The three listeners only store this plugin; they are registered in loadModule and read
     * fields that loadModule sets.
     */
    private EmailReviewManager.ReviewActionListener panelListener = new ReviewPanelListener(this);
    private DocumentChangeListener viewListener = new ViewChangeListener(this);
    /**
     * Fully qualified because the imported com.ralderia.app.event.DocEventListener type has the
     * same simple name.
     */
    private DocEventListener docListener = new com.ralderia.module.emailreview.DocEventListener(this);
    boolean panelShown;
    boolean docChanged;
    ReaderContext reader;

    @Override
    public String getName() {
        return "EmailReview";
    }

    /**
     * reader must be set before initToolBar(), which reads its tool container. initToolBar() runs before any listener
     * registers because ReviewPanelListener uses the views it creates.
     */
    @Override
    public boolean loadModule() {
        this.reader = AppContext.getInstance().getReaderContext();
        this.controller = new EmailReviewManager();
        initToolBar();
        this.controller.setListener(this.panelListener);
        this.reader.registerDocumentChangeListener(this.viewListener);
        AppContext.getInstance().getReaderContext().registerDocEventListener(this.docListener);
        this.reader.getToolManager().addTool(this.controller);
        return true;
    }

    @Override
    public boolean unloadModule() {
        this.reader.unregisterDocumentChangeListener(this.viewListener);
        this.reader.getToolManager().removeTool(this.controller);
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(this.docListener);
        return true;
    }

    /**
     * Needs loadModule to have run, since controller is created there.
     */
    public void setReviewEmail(String email) {
        this.controller.showDocInfo(email);
    }

    private void initToolBar() {
        // The tool view is inflated without a parent and is only added to the plugin bar later, by
        // ReviewPanelListener.
        this.container = this.reader.getMainFrame().getPluginBar();
        this.toolView = ((LinearLayout) View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_emailreview_tool", R.layout._30500_rv_emailreview_tool), null));
        this.sendIcon = ((ImageView) this.toolView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_er_tool_send_iv", R.id.rv_er_tool_send_iv)));
        this.mergeIcon = ((ImageView) this.toolView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_er_tool_merge_iv", R.id.rv_er_tool_merge_iv)));
        this.trackIcon = ((ImageView) this.toolView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_er_tool_track_iv", R.id.rv_er_tool_track_iv)));


        // The send, merge and track icons each get a listener that holds this plugin.
        this.sendIcon.setOnClickListener(new SendClickListener(this));
        this.mergeIcon.setOnClickListener(new ImportClickListener(this));
        this.trackIcon.setOnClickListener(new ShowDocInfoClickListener(this));
    }
}
