package com.ralderia.view.customtoolbar.grid;

public class CustomToolAdapter {
}
