package com.ralderia.view.toolbar;

public interface ToolItemListener {
}
