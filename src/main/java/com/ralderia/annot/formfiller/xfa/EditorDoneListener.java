/*
 * Lets the soft keyboard's Done action end XFA form filling. Any other editor action returns
 * false, so the text view handles it normally.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener
  implements TextView.OnEditorActionListener
{
  final XfaAnnotHandler handler;
  
  EditorDoneListener(XfaAnnotHandler annotHandler)
  {
    this.handler = annotHandler;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Done finishes form filling and consumes the event.
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      this.handler.fillFormDone();
      return true;
    }
    return false;
  }
}
