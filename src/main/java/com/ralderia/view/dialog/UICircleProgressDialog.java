/*
 * Shows a circular progress dialog that buffers every setting made before its view exists and
 * replays it once the view is built. Each setter checks whether progressBar is set: if so it
 * forwards to the bar, and if not it stores the value in a field, where increments add up.
 * onCreate inflates the layout unless style is 1, replays the stored values, and then calls
 * super.onCreate. The constructor sets the theme, makes the dialog not cancelable and sets style 0
 * and determinate mode. sendUpdate posts a message only in style 1 and only when a handler is set.
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.text.NumberFormat;

public class UICircleProgressDialog extends AlertDialog {

    /**
     * Values set before the bar exists are kept here; onCreate replays each one only when it is
     * above zero.
     */
    private int    max, progress, secondaryProgress;
    /**
     * Increments made before the bar exists add up. For example, incrementProgressBy(3) and then
     * incrementProgressBy(4) before showing give 7, which is replayed in one call.
     */
    private int    pendingProgressIncrement, pendingSecondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    /**
     * Style 1 skips inflating the layout, so progressBar stays null and every setter keeps storing
     * values and never forwards them.
     */
    private int     style = 0;
    Context context;
    private Handler handler;
    private TextView  messageView;
    private ProgressBar progressBar;
    private String progressFormat;
    /**
     * initialize sets this to show no fraction digits, so 0.456 formats as 46% in an English
     * locale.
     */
    private NumberFormat percentFormat;

    public UICircleProgressDialog(Activity activity) {
        super(activity, R.style.fx_loading_dialog_style);
        this.context  = activity;
        // Runs before the setters below, so the formats are ready before anything else touches the
        // dialog.
        initialize();

        setStyle(0);
        setCancelable(false);
        // The bar does not exist yet, so this only stores false, and onCreate replays it.
        setIndeterminate(false);
    }

    private void initialize(){
        this.progressFormat = "%1d/%2d";
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // style 1 has no progress bar layout
        if (style != 1) {
            View view = inflater.inflate(R.layout._60000_progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setView(view);
        }

        // A stored value of zero or less is skipped, so setMax(0) before showing leaves the
        // layout's own maximum.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (pendingProgressIncrement > 0) {
            incrementProgressBy(pendingProgressIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Replayed every time, unlike the numeric values, because false is also a real choice
        // here.
        setIndeterminate(indeterminate);
        sendUpdate();
        // AlertDialog builds its content in its own onCreate, so setView above has to come first
        // or the custom view would not be used.
        super.onCreate(savedInstanceState);
    }

    /**
     * Until the progress bar exists, the value is only kept in progress, and onCreate replays it.
     */
    public void setProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
            sendUpdate();
        } else {
            progress = value;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendUpdate();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendUpdate();
        } else {
            this.max = max;
        }
    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendUpdate();
        } else {
            pendingProgressIncrement += diff;
        }
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            sendUpdate();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }

    /**
     * The drawable and indeterminate setters do not call sendUpdate, so only the numeric setters
     * post updates.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // The choice depends on progressBar, not on messageView. Once the bar exists the text goes
        // straight to messageView, and before that it is stored for onCreate.
        if (progressBar != null) {
            if (style == 1) {
                if(messageView != null)
                    messageView.setText(message);
            } else {
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        } else {
            this.message = message;
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The hasMessages check keeps at most one message 0 in the queue, so quick successive updates
     * are merged into one.
     */
    private void sendUpdate() {
        if (style == 1) {
            if (handler != null && !handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
