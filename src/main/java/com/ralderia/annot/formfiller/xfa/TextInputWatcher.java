/*
 * Turns edits in the input box into keystrokes for the handler. It captures the text about to be
 * replaced and then sends one string of backspaces plus the inserted text.
 */
package com.ralderia.annot.formfiller.xfa;

import android.text.Editable;
import android.text.TextWatcher;

class TextInputWatcher
  implements TextWatcher
{
  final XfaAnnotHandler handler;
  String previousText;
  
  TextInputWatcher(XfaAnnotHandler paramXfaAnnotHandler)
  {
    this.handler = paramXfaAnnotHandler;
    this.previousText = "";
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {}
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // paramInt2 is the number of characters about to be replaced. When it is zero, an empty string
    // clears the text captured for the previous edit.
    if (paramInt2 > 0) {
      this.previousText = paramCharSequence.subSequence(paramInt1, paramInt1 + paramInt2).toString();
    } else {
      this.previousText = "";
    }
  }
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // One backspace per replaced character, followed by the inserted text
    String str = "";
    for (paramInt2 = 0; paramInt2 < this.previousText.length(); paramInt2++) {
      str = str + "\b";
    }
    // For "abc" becoming "aXc" (start 1, one character replaced, one inserted), the handler
    // receives "\bX".
    if (paramInt3 > 0) {
      str = str + paramCharSequence.subSequence(paramInt1, paramInt1 + paramInt3).toString();
    }
    if (str.length() > 0) {
      this.handler.onChar(str);
    }
  }
}
