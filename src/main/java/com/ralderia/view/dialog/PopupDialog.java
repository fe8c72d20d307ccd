package com.ralderia.view.dialog;

public interface PopupDialog {
}
