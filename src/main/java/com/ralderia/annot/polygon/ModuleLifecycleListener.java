/*
 * Relays activity lifecycle calls from the reader into the module. Menu preparation goes to both
 * annotation handlers, key presses go along a chain, and configuration changes go to the three
 * tools only.
 */
package com.ralderia.annot.polygon;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class ModuleLifecycleListener extends AppLifecycleAdapter {
	final PolygonModule module;

	ModuleLifecycleListener(PolygonModule _module) {
		super();
		module = _module;
	}

	// 刷新批注处理程序的菜单
	@Override
	public void onPrepareMenu(Activity activity) {
		module.polygonHandler.refreshMenu();
		module.polyLineHandler.refreshMenu();
	}

	// 按键事件依次交给各工具和批注处理程序，有一个处理即返回
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// Order matters: the tools are asked before the handlers, and the first that returns true
		// takes the key, so later ones never see it; false means none handled it.
		if (module.polygonTool.onKeyDown(keyCode, event)
				|| module.polygonCloudTool.onKeyDown(keyCode, event)
				|| module.polyLineTool.onKeyDown(keyCode, event)
				|| module.polygonHandler.onKeyDown(keyCode, event)
				|| module.polyLineHandler.onKeyDown(keyCode, event))
			return true;
		return false;
	}

	// 屏幕配置变化时通知各工具
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		module.polygonTool.onConfigurationChanged(newConfig);
		module.polygonCloudTool.onConfigurationChanged(newConfig);
		module.polyLineTool.onConfigurationChanged(newConfig);
	}
}
