package com.ralderia.view.dialog;

public class PopupDialog3 {
}
