/*
 * Tells the caller that the prompt was cancelled, then clears the owner's balloon box tag and
 * sends message 4 to the owner's handler.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.app.common.SimpleCallback;

/**
 * The callback is optional, but the prompt and its owner must be non-null, because onClick reads
 * them on every click.
 */
class ConnectPdfCancelListener implements android.view.View.OnClickListener {
	final ConnectPdfPrompt prompt;
	final com.ralderia.app.common.SimpleCallback callback;

	ConnectPdfCancelListener(ConnectPdfPrompt connectpdfprompt, SimpleCallback simplecallback)
	{
		prompt = connectpdfprompt;
		callback = simplecallback;
	}

	@Override
	public void onClick(View view)
	{
		if (callback != null)
		{
			// Reports a negative result with code -1 and a false flag.
			callback.onResult(false, Integer.valueOf(-1), Boolean.valueOf(false), null);
		}
		prompt.owner.balloonBox.setTag(null);
		prompt.owner.handler.sendEmptyMessage(4);
	}
}
