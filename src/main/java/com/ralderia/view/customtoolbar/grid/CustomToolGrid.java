package com.ralderia.view.customtoolbar.grid;

public class CustomToolGrid {
}
