package com.ralderia.view.toolbar;

public class ViewBarEntry {
}
