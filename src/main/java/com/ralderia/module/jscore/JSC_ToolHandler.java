package com.ralderia.module.jscore;

public class JSC_ToolHandler {
    public static class PluginInfo {
    }

    public static class ToolButton {
    }

    public static class ToolButtonAction {
    }

    public static class ToolButtonGroup {
    }

    public static class ToolButtonItem {
    }
}
