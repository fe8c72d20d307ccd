package com.ralderia.annot.formfiller.xfa;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener
  implements View.OnKeyListener
{
  final XfaAnnotHandler handler;
  
  BackspaceKeyListener(XfaAnnotHandler annotHandler)
  {
    this.handler = annotHandler;
  }
  
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      event.getAction();
    }
    // Always returns false, so every key, including KEYCODE_DEL, continues to default
    // handling.
    return false;
  }
}
