package com.ralderia.view.panel;

public class BasePanelTab {
}
