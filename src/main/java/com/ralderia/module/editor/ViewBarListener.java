/*
 * Handles taps on toolbar items and stores the toolbar callback in the module's popup field every
 * time. Selecting tool 171 to 175 records pending action 1 to 5. VIP users then start the pending
 * edit at once, while others see the visitor dialog for that action. Deselecting resets the mode
 * to 0 and runs the module's back handling.
 */
package com.ralderia.module.editor;

import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.fx.arouterbase.accountmodule.AccountManager;

class ViewBarListener extends CustomToolbarController.DefaultItemListener {
    final EditModule owner;

    ViewBarListener(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot slot, final CustomToolbarController.ToolbarCallback callback) {
        owner.popup = callback;
        if (slot.itemView.isSelected()) {
            switch (slot.item.toolId) {
                case 171:
                    owner.pendingAction = 1;
                    break;
                case 172:
                    owner.pendingAction = 2;
                    break;
                case 173:
                    owner.pendingAction = 3;
                    break;
                case 174:
                    owner.pendingAction = 4;
                    break;
                case 175:
                    owner.pendingAction = 5;
                    break;
                // An unlisted tool id keeps the previous pending action.
                default:
                    break;
            }
            if (AccountManager.getInstance().isVip()) {
                owner.startPendingEdit();
            } else {
                owner.showVisitorDialog(owner.pendingAction);
            }
        } else {
            owner.setMode(0);
            owner.handleBack();
        }
    }
}
