package com.ralderia.view.listener;

public class ItemClickListener {
}
