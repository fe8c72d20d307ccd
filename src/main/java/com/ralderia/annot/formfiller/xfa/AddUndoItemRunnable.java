/*
 * Records an XFA undo item on the document shown by the handler's reader, and does nothing when no
 * document is open.
 */
package com.ralderia.annot.formfiller.xfa;

class AddUndoItemRunnable implements Runnable {
	final XFA_UndoItem item;
	final XfaAnnotHandler handler;

	AddUndoItemRunnable(XfaAnnotHandler handler, XFA_UndoItem item) {
		this.handler = handler;
		this.item = item;
	}

	@Override
	public void run() {
		if (this.handler.reader.getDocView().getDocument() == null) {
			return;
		}
		this.handler.reader.getDocView().getDocument().addUndoItem(this.item);
	}
}
