/*
 * File filter for the import picker. Hidden or unreadable entries are rejected, readable
 * directories pass so the user can browse into them, and a file passes only when "*." plus its
 * extension occurs in the allowed types.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter implements FileFilter {
	final ImportFileDialogRunnable task;

	ExtensionFileFilter(ImportFileDialogRunnable task) {
		this.task = task;
	}

	@Override
	public boolean accept(File pathname) {
		if (!pathname.isHidden() && pathname.canRead()) {
			if (pathname.isFile()) {
				String extension = "*." + FileUtils.getExtension(pathname.getName());
				if (task.fileTypes.contains(extension)) {
					return true;
				}
				return false;
			}
			return true;
		}
		return false;
	}
}
