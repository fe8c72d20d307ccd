package com.ralderia.view.toolbar.items;

public class ToolbarItemView {
}
