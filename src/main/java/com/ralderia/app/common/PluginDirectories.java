/*
 * Returns a new list holding one directory: "plugins" under FileUtils' root path.
 */
package com.ralderia.app.common;

import com.ralderia.app.util.FileUtils;

import java.util.ArrayList;

public class PluginDirectories {
	public ArrayList<String> getPluginDirs() {
		ArrayList<String> dirs = new ArrayList<String>();

		dirs.add(FileUtils.getRootPath() + "/plugins");
		return dirs;
	}
}
