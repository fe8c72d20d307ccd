package com.ralderia.view.bar;

public interface ToolItemClickListener {
}
