package com.ralderia.view.menu;

public class PopupManagerImpl {
}
