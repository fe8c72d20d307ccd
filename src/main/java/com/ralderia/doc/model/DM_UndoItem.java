package com.ralderia.doc.model;
public abstract class DM_UndoItem implements IDM_UndoItem {
}
