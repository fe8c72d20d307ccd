package com.ralderia.view.popup;

public class PopupManager {
}
