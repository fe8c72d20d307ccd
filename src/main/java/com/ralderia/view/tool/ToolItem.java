package com.ralderia.view.tool;

public class ToolItem {
}
