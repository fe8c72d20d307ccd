package com.ralderia.view.dialog;

public class ToolMenu {
}
