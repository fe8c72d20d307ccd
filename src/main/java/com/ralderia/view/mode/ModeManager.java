package com.ralderia.view.mode;

public class ModeManager {
}
