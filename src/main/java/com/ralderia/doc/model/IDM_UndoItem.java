package com.ralderia.doc.model;
public interface IDM_UndoItem extends java.io.Serializable {
    boolean undo();
    boolean redo();
    boolean redoForOOM();
    String getDescription();
}
