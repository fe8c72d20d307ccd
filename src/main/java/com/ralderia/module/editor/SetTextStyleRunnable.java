/*
 * Reads a string, a size, a style and a colour from keys 1 to 4 and passes them to the text box;
 * any of them may be null.
 */
package com.ralderia.module.editor;

import com.ralderia.app.common.AppParams;

class SetTextStyleRunnable implements Runnable {
    final EditTxtImgTool editor;
    final AppParams            params;

    SetTextStyleRunnable(EditTxtImgTool tool, AppParams data) {
        editor = tool;
        params = data;
    }

    @Override
    public void run() {
        String title = (String) params.getValue(1);
        Float size = (Float) params.getValue(2);
        Integer style = (Integer) params.getValue(3);
        Integer color = (Integer) params.getValue(4);
        // Setting the alpha byte makes the colour fully opaque, e.g. 0x00FF0000 becomes
        // 0xFFFF0000.
        if (color != null) {
            color = 0XFF000000 | color;
        }
        editor.textBox.applyProperties(title, size, style, color);
    }
}
