package com.ralderia.view.dialog.fileselect;

public class SaveAsDialog {
}
