package com.ralderia.view.mode;

public class IModeManager {
}
