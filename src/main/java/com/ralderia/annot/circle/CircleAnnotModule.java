/*
 * Adds circle and square shape annotations to the reader. For each shape it creates a handler,
 * used while an annotation of that shape is current, and a tool, used while that shape is the
 * active tool. The handler and tool are built with the same intent number, and all of them share
 * one property listener. Most listeners read the module's fields without null checks, so
 * loadModule sets every field before it registers them. unloadModule saves and releases the
 * styles, disposes the handlers, removes everything from the tool manager and then unregisters the
 * listeners.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Module for shape annotations such as "Circle" and "Square".
 */
public class CircleAnnotModule implements AppModule
{
    /**
     * Each listener keeps a back-reference to this module and reads its package-private fields
     * directly, so these fields form the state they share.
     */
    private PropertyBarActions.PropertyListener propertyListener = new ShapePropertyChangeListener(this);
    private AppLifecycleListener activityListener = new CircleActivityListener(this);
    private SelectionChangeListener docChangeListener = new CircleDocChangeListener(this);
    DocEventListener keyListener = new CircleKeyListener(this);

    ReaderContext readerContext;
    AppContext appContext;

    ShapeAnnotHandler circleTool;
    ShapeAnnotTool circleStyle;
    ShapeAnnotHandler squareTool;
    ShapeAnnotTool squareStyle;

    @Override
    public boolean loadModule()
    {
        // readerContext must be set before the constructors below, which receive it.
        readerContext = AppContext.getInstance().getReaderContext();
        appContext = AppContext.getInstance();

        // intent 112 is the circle, 113 the square
        circleTool = new ShapeAnnotHandler(readerContext, propertyListener, 112);
        circleStyle = new ShapeAnnotTool(readerContext, propertyListener, 112);

        squareTool = new ShapeAnnotHandler(readerContext, propertyListener, 113);
        squareStyle = new ShapeAnnotTool(readerContext, propertyListener, 113);

        // Once registered, these objects can be returned by getActiveTool and
        // getCurrentAnnotHandler, and the listeners compare those results by identity against the
        // fields here.
        readerContext.getToolManager().addAnnotHandler(circleTool);
        readerContext.getToolManager().addTool(circleStyle);

        readerContext.getToolManager().addAnnotHandler(squareTool);
        readerContext.getToolManager().addTool(squareStyle);

        // init runs only after both tools are added to the tool manager.
        circleStyle.init();
        squareStyle.init();

        // Listeners are registered last, so no event reaches them before every tool field is set.
        readerContext.registerDocEventListener(activityListener);
        AppContext.getInstance().getEventManager().registerListener(docChangeListener);
        readerContext.registerDocEventListener(keyListener);

        return true;
    }

    @Override
    public boolean unloadModule()
    {
        // Settings are saved here as well as on pause, so a style changed since the last pause is
        // still stored before release.
        circleStyle.uninit();
        circleStyle.saveSettings();
        squareStyle.uninit();
        squareStyle.saveSettings();

        squareStyle.release();
        circleStyle.release();

        squareTool.dispose();
        circleTool.dispose();


        readerContext.getToolManager().removeAnnotHandler(circleTool);
        readerContext.getToolManager().removeTool(circleStyle);

        readerContext.getToolManager().removeAnnotHandler(squareTool);
        readerContext.getToolManager().removeTool(squareStyle);

        // activityListener and keyListener were registered on the reader context and
        // docChangeListener on the event manager, so each is removed from the same place.
        readerContext.unregisterDocEventListener(activityListener);
        readerContext.unregisterDocEventListener(keyListener);
        AppContext.getInstance().getEventManager().unregisterListener(docChangeListener);

        return true;
    }

    @Override
    public String getName()
    {
        return "CircleAnnot";
    }
}
