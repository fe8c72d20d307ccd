package com.ralderia.view.menu;

public class ToolItem {
}
