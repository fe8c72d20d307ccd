/*
 * Plugs the multimedia feature into the reader. loadModule builds the annotation handler, the tool
 * and a rich media handler, links them, and registers both handlers with the tool manager;
 * unloadModule undoes that. addMedia and release use objects that loadModule creates, so
 * loadModule must run first.
 */
package com.ralderia.annot.multimedia;

import android.content.Context;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReaderContext;

public class MultiMediaModule implements AppModule {

	private Context context;
	private MultimediaAnnotHandler eventHandler;
	private RichMediaHandler pageListener;
	private MultiMediaTool mediaTool;
	protected ReaderContext reader;

	public MultiMediaModule() {

	}

	@Override
	public boolean loadModule() {
		context = AppContext.getInstance().getApplicationContext();
		reader = AppContext.getInstance().getReaderContext();
		eventHandler = new MultimediaAnnotHandler();
		mediaTool = new MultiMediaTool();
		// The tool becomes the handler's listener, and the rich media handler forwards to that
		// same handler.
		eventHandler.setListener(mediaTool);
		pageListener = new RichMediaHandler();
		pageListener.setMediaHandler(eventHandler);
		reader.getToolManager().addAnnotHandler(eventHandler);
		reader.getToolManager().addAnnotHandler(pageListener);
		return true;
	}

	@Override
	public boolean unloadModule() {
		// The handler unregisters itself before both handlers are removed from the tool manager.
		eventHandler.unregister();
		reader.getToolManager().removeAnnotHandler(eventHandler);
		reader.getToolManager().removeAnnotHandler(pageListener);
		return true;
	}

	@Override
	public String getName() {
		return "MultiMeidaModule";
	}
	
	public void addMedia(PageView pv, RectF rectf, String path, DM_Event.EventListener listener) {
		mediaTool.addAnnot(pv, rectf, path, listener);
	}

	public void release() {
		eventHandler.hidePlayer();
	}

}
