/*
 * Plugs polygon, polygon cloud and polyline annotation support into the reader. loadModule builds
 * one shared path helper, three drawing tools and two annotation handlers, registers them and two
 * listeners with the reader, then initialises the tools. unloadModule undoes the registrations and
 * releases the tools. The listeners read this object's tool and handler fields, which are set only
 * in loadModule.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;

/**
 * 初始化多边形、多边形云线和折线的工具及批注处理程序，并维护它们的生命周期。
 */
public class PolygonModule implements AppModule {
	// 文档变化回调函数
	DocumentChangeListener documentChangeListener = new ModuleDocumentChangeListener(this);

	// 生命周期回调函数
	AppLifecycleAdapter lifecycleListener = new ModuleLifecycleListener(this);

	// 应用程序上下文
	protected AppContext appContext;

	// 阅读器上下文
	protected ReaderContext readerContext;

	// 多边形路径助手类
	protected PolygonPathHelper pathHelper;

	protected PolygonTool polygonTool;
	protected PolygonCloudTool polygonCloudTool;
	protected PolyLineTool polyLineTool;

	protected PolygonAnnotHandler polygonHandler;
	protected PolygonAnnotHandler polyLineHandler;

	/**
	 * 创建并注册工具、批注处理程序和回调函数，然后初始化各工具。
	 */
	@Override
	public boolean loadModule() {
		appContext = AppContext.getInstance();
		readerContext = appContext.getReaderContext();

		// 初始化各种必要的类实例
		pathHelper = new PolygonPathHelper();

		polygonTool = new PolygonTool(pathHelper);
		polygonCloudTool = new PolygonCloudTool(pathHelper);
		polyLineTool = new PolyLineTool(pathHelper);

		// The polygon handler is given both the plain and the cloud polygon tools, the polyline
		// handler only the polyline tool; all share one path helper.
		polygonHandler = new PolygonAnnotHandler("Polygon", polygonTool, polygonCloudTool, pathHelper);
		polyLineHandler = new PolygonAnnotHandler("PolyLine", polyLineTool, pathHelper);

		readerContext.getToolManager().addTool(polygonTool);
		readerContext.getToolManager().addTool(polygonCloudTool);
		readerContext.getToolManager().addTool(polyLineTool);
		readerContext.getToolManager().addAnnotHandler(polygonHandler);
		readerContext.getToolManager().addAnnotHandler(polyLineHandler);

		readerContext.registerDocumentChangeListener(documentChangeListener);
		readerContext.registerLifecycleListener(lifecycleListener);

		polygonTool.initTool();
		polygonCloudTool.initTool();
		polyLineTool.initTool();

		return true;
	}

	/**
	 * 注销工具、批注处理程序和回调函数，并释放各工具。
	 */
	@Override
	public boolean unloadModule() {
		// Requires loadModule to have run, since readerContext and the tools are set only there;
		// an earlier call fails on null.
		readerContext.getToolManager().removeTool(polygonTool);
		readerContext.getToolManager().removeTool(polygonCloudTool);
		readerContext.getToolManager().removeTool(polyLineTool);
		readerContext.getToolManager().removeAnnotHandler(polygonHandler);
		readerContext.getToolManager().removeAnnotHandler(polyLineHandler);

		readerContext.unregisterDocumentChangeListener(documentChangeListener);
		readerContext.unregisterLifecycleListener(lifecycleListener);

		polygonTool.release();
		polygonCloudTool.release();
		polyLineTool.release();

		return true;
	}

	/**
	 * 模块名字
	 */
	@Override
	public String getName() {
		return "PolygonModule";
	}
}
