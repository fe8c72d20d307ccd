package com.ralderia.view.bar;

public class ToolBar {
}
