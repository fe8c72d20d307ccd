package com.ralderia.annot.formfiller.xfa;

import android.view.KeyEvent;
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
    // Action id 6 is EditorInfo.IME_ACTION_DONE; it finishes form filling and consumes the event.
    if (paramInt == 6)
    {
      this.handler.fillFormDone();
      return true;
    }
    return false;
  }
}
