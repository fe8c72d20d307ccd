package com.ralderia.view.item;

public class ToolItem {
}
