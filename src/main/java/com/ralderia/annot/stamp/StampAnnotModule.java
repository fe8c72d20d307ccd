/*
 * Wires the stamp annotation tool into the reader. Loading creates the panel and the annotation
 * handler, links them, and registers them with the tool manager. It also subscribes
 * selection-change and key listeners and puts a toolbar entry on the annotation toolbar. Unloading
 * removes the tool, the handler and both listeners. The panel and handler fields are
 * package-private because the listeners in this package read them.
 */
package com.ralderia.annot.stamp;

import android.content.Context;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

public class StampAnnotModule implements AppModule, PropertyBarActions.PropertyListener
{
     /**
      * Filled in by loadModule, so anything that uses it must run after loading.
      */
     ReaderContext reader;
	private Context context;
	
	private AppContext appInstance;
	
	private PropertyBarActions propertyBar;
	
	StampAnnotHandler stampHandler;
	StampListener stampPanel;
	/**
	 * Both listeners are built when the field is initialised, so the same instances that
	 * loadModule registers are the ones unloadModule removes.
	 */
	private SelectionChangeListener pageChangeListener = new DocumentChangeListener(this);
	private DocEventListener keyListener = new StampKeyBackListener(this);
	
    @Override
    public boolean loadModule()
    {
        appInstance = com.ralderia.app.AppContext.getInstance();
        reader = appInstance.getReaderContext();
        context = appInstance.getApplicationContext();
        propertyBar = reader.getMainFrame().getPropertyBar();
        
        stampPanel = new StampListener();
        // The panel must exist before the handler so setListener can link the two before either is
        // registered.
        stampHandler = new StampAnnotHandler(this);
        stampHandler.setListener(stampPanel);
        
        reader.getToolManager().addTool(stampPanel);
        reader.getToolManager().addAnnotHandler(stampHandler);
        AppContext.getInstance().getEventManager().registerListener(pageChangeListener);
        reader.registerDocEventListener(keyListener);
        
        // init runs only after the panel is registered as a tool and the listeners are subscribed.
        stampPanel.init();
        // Hooks a StampToolbarListener into the annotation toolbar under style 153.
        reader.getMainFrame().getAnnotToolbar().putStyle(153, new StampToolbarListener(this));
        
        return true;
    }
    
    @Override
    public boolean unloadModule()
    {
    	// Undoes the tool, handler, page-change and key-listener registrations.
    	reader.getToolManager().removeTool(stampPanel);
    	reader.getToolManager().removeAnnotHandler(stampHandler);
    	AppContext.getInstance().getEventManager().unregisterListener(pageChangeListener);
    	reader.unregisterDocEventListener(keyListener);
        return false;
    }
    
    @Override
    public String getName()
    {
        return "StampAnnot";
    }

	/**
	 * The three property-bar callbacks ignore every change they receive.
	 */
	@Override
	public void onIntChanged(long property, int value) 
	{
	}

	@Override
	public void onFloatChanged(long property, float value) 
	{
	}

	@Override
	public void onStringChanged(long property, String value) 
	{
	}
}
