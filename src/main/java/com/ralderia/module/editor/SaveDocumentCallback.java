/*
 * Finishes a document save when CreatePdfPanel reports back. onDismiss runs the success path: it
 * records the new file, closes the editor, opens the saved file, and tags it in the library.
 * onComplete runs the failure path. Both paths delete the editor's temporary files and hide the
 * progress panel. All state is reached through the task, listener, owner, outer and editor chain,
 * so folder, file path, tags and categories come from the SaveDocumentListener that began the
 * save.
 */
package com.ralderia.module.editor;

import android.widget.Toast;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.module.browser.CreatePdfPanel;
import com.ralderia.read.func.tabs.MultipleTabFunc;
import com.lantelix.commonlibrary.log.Logger;

class SaveDocumentCallback implements CreatePdfPanel.ConvertCallback {
    final SaveDocumentTask task;
    final String fileName;
    final CreatePdfPanel docTask;

    SaveDocumentCallback(SaveDocumentTask task, String fileName, CreatePdfPanel docTask){
        this.task = task;
        this.fileName = fileName;
        this.docTask = docTask;
    }

    @Override
    public void onDismiss() {
        Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        // The saved file's full path is the listener's folder joined with the file name, e.g.
        // folder /docs and name a.pdf give /docs/a.pdf; that same path goes to history, the tab
        // opener and the library.
        AppContext.getInstance().getHistoryManager().add(task.listener.folderPath + "/" +fileName);
        task.listener.owner.outer.editor.deleteTempFiles();
        task.listener.owner.outer.editor.saveAndExit();
        ((MultipleTabFunc)AppContext.getInstance().getModuleByName("MultipleTabView")).openDocument(true, task.listener.folderPath + "/" +fileName,task.listener.filePath, false);
        // The editor's temp file path is appended to its paths list after the document is
        // reopened, and the whole list is then handed to the reader context as pending paths.
        task.listener.owner.outer.editor.paths.add(task.listener.owner.outer.editor.tempFilePath);
        AppContext.getInstance().getReaderContext().setPendingPaths(task.listener.owner.outer.editor.paths);
        docTask.hideProgress();
        Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "该文件将被保存在'"+task.listener.folderPath +"'"+"路径下", Toast.LENGTH_LONG).show();
        LocalHomePage localHomePage = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
        localHomePage.refreshAfterAdClose();
        //设置文件分类和标签
        LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        // Categories and tags are recorded only when a library module is registered; otherwise
        // this step is skipped.
        if(module != null){
            Logger.log("newTags" + task.listener.tags);
            module.addFile(task.listener.categories, task.listener.folderPath + "/" +fileName, task.listener.tags);
        }
    }

    @Override
    public void onComplete() {
        Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        task.listener.owner.outer.editor.deleteTempFiles();
        docTask.hideProgress();
    }
}
