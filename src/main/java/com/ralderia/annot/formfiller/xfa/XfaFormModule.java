/*
 * Module that, on load, registers a new XFA annotation handler with the tool manager and gives it
 * the form filler registered as "Widget". Unloading removes that same handler.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.annot.formfiller.WidgetFormFiller;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

public class XfaFormModule implements AppModule{
	
	XfaAnnotHandler handler;
	
	@Override
	public boolean loadModule() {
		handler = new XfaAnnotHandler();
		AppContext.getInstance().getReaderContext().getToolManager().addAnnotHandler(handler);
		// The "Widget" handler must be a WidgetFormFiller, or this cast throws ClassCastException.
		WidgetFormFiller formFiller = (WidgetFormFiller) AppContext.getInstance().getReaderContext().getToolManager()
				.getAnnotHandler("Widget");	
		handler.formFiller = formFiller;
		return false;
	}

	@Override
	public boolean unloadModule() {
		AppContext.getInstance().getReaderContext().getToolManager().removeAnnotHandler(handler);
		return false;
	}

	@Override
	public String getName() {
		return "XfaFormModule";
	}
	
	
}
