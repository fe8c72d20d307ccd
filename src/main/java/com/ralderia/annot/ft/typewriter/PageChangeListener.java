/*
 * Document change listener registered by TypewriterModule.loadModule; on each state change it
 * fetches the document from the reader's doc view.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.read.DocumentChangeListener;

class PageChangeListener implements DocumentChangeListener
{

    final TypewriterModule owner;

    PageChangeListener(TypewriterModule typewritermodule)
    {        
        owner = typewritermodule;        
    }

    @Override
    public void onStateChanged(int i, int j)
    {
        owner.reader.getDocView().getDocument();
    }
}
