package com.ralderia.annot.formfiller.xfa;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener
  implements TextView.OnEditorActionListener
{
  final XfaAnnotHandler handler;
  
  EditorDoneListener(XfaAnnotHandler paramXfaAnnotHandler)
  {
    this.handler = paramXfaAnnotHandler;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Done finishes form filling and consumes the event.
    if (paramInt == EditorInfo.IME_ACTION_DONE)
    {
      this.handler.fillFormDone();
      return true;
    }
    return false;
  }
}
