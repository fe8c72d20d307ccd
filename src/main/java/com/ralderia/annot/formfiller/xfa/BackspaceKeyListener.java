package com.ralderia.annot.formfiller.xfa;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener
  implements View.OnKeyListener
{
  final XfaAnnotHandler handler;
  
  BackspaceKeyListener(XfaAnnotHandler paramXfaAnnotHandler)
  {
    this.handler = paramXfaAnnotHandler;
  }
  
  @Override
  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == KeyEvent.KEYCODE_DEL) {
      paramKeyEvent.getAction();
    }
    // Always returns false, so every key, including KEYCODE_DEL, continues to default
    // handling.
    return false;
  }
}
