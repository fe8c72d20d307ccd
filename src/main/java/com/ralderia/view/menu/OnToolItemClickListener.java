package com.ralderia.view.menu;

public interface OnToolItemClickListener {
}
