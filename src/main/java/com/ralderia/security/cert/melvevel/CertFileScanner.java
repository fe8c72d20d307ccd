/*
 * Walks the storage root paths breadth-first on a background thread and posts each non-hidden file
 * whose name passes isCertName to the handler as message 17, with the File as payload. Message 18
 * follows once the whole tree is done. init must come before run, and cancel() may be called from
 * another thread to stop the walk at its next check.
 */
package com.ralderia.security.cert.melvevel;

import android.os.Handler;

import com.ralderia.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CertFileScanner implements Runnable
{
	private Handler handler;
	/**
	 * volatile so that a cancel() made on another thread is seen by the loop running in run().
	 */
	private volatile boolean cancelled;
	private boolean includeCer;

	public void init(Handler uiHandler, boolean fileCerAccepted) 
	{
		this.handler = uiHandler;
		this.cancelled = false;
		this.includeCer = fileCerAccepted;
	}

	public void cancel() 
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	// .pfx and .p12 are always accepted; .cer only while the flag is off
	private boolean isCertName(String fName)
	{
		if (fName.toLowerCase().endsWith(".pfx"))
		{
			return true;
		} 

		if (fName.toLowerCase().endsWith(".p12"))
		{
			return true;
		}

		if (!includeCer && fName.toLowerCase().endsWith(".cer"))
		{
			return true;
		}

		return false;
	}

	@Override
	public void run() 
	{
		// Without init the scan posts nothing, not even the finish message.
		if (handler == null)
		{
			return;
		}

		File file = null;
		List<File> fileList = new ArrayList<File>();
		// A root may be a directory, which is queued for the walk, or a plain file, which is
		// tested at once.
		List<String> initPaths = AppContext.getInstance().getStorageManager().getRootPaths();

		if (initPaths != null)
		{
			for (int i = 0; i < initPaths.size(); i++) 
			{
				if (cancelled)
				{
					return;
				}

				String p = initPaths.get(i);
				file = new File(p);
				if (file.isDirectory() && !file.isHidden())
				{
					fileList.add(file);
				} 
				else if (file.isFile() && !file.isHidden())
				{
					if (cancelled)
					{
						return;
					}

					if (isCertName(file.getName()))
					{
						handler.obtainMessage(17, file).sendToTarget();
					}
				}
			}
		}

		// Breadth-first walk over the collected directories
		while (fileList.size() > 0) 
		{
			if (cancelled)
			{
				return;
			}

			file = fileList.remove(0);
			File[] child = file.listFiles();
			// listFiles returns null for an unreadable directory or an I/O error, and such a
			// directory is skipped rather than ending the scan.
			if (child == null) 
			{
				continue;
			}

			for (int i = 0; i < child.length; i++)
			{
				if (cancelled)
				{
					return;
				}

				if (child[i].isDirectory() && !child[i].isHidden()) 
				{
					fileList.add(child[i]);
				} 
				else if (child[i].isFile() && !child[i].isHidden()) 
				{
					if (cancelled)
					{
						return;
					}

					if (isCertName(child[i].getName())) 
					{
						handler.obtainMessage(17, child[i]).sendToTarget();
					}
				}
			}
		}

		// Reached only when the walk finishes; every cancelled path returns earlier, so a
		// cancelled scan never sends message 18.
		handler.obtainMessage(18).sendToTarget();
	}
}
