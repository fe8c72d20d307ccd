package com.ralderia.view.panel;

public interface IPanel {
}
