package com.ralderia.view.toolbar;

public interface ItemActionListener {
}
