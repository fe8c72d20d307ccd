package com.ralderia.view.dialog.popup;

public class Positioner {
}
