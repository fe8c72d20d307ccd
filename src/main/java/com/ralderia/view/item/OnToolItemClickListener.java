package com.ralderia.view.item;

public interface OnToolItemClickListener {
}
