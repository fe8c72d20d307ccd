/*
 * RxJava error consumer for a conversion: accept routes each throwable to onConvertError, which
 * calls the activity's startConversion and then shows its error dialog.
 */
package com.calrilin.pdf365.view;

import io.reactivex.functions.Consumer;

class ConvertErrorHandler implements Consumer<Throwable> {
	final BaseConvertActivity activity;

	ConvertErrorHandler(BaseConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Throwable t) throws Exception {
		onConvertError(t);
	}

	public void onConvertError(Throwable throwable) throws Exception {
		activity.startConversion();
		activity.showErrorDialog();
	}

}
