package com.ralderia.view.toolbar.impl;

public class TitleToolbar {
}
