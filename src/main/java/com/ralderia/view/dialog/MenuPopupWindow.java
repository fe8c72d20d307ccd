package com.ralderia.view.dialog;

public class MenuPopupWindow {
}
