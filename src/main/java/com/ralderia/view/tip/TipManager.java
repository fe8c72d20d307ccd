package com.ralderia.view.tip;

public class TipManager {
}
