/*
 * Mirrors edits in the floating EditText onto a PDF form field, sending one event per character.
 * beforeTextChanged saves the text about to be replaced. onTextChanged compares the new text with
 * the owner's editTextContent to tell appends, replacements and deletions apart. afterTextChanged
 * keeps the box from becoming empty. The owner's editTextContent, textBeforeChange and
 * suppressDelete carry state between calls; suppressDelete is shared with BackspaceKeyListener.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;
import android.text.Editable;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

class FieldTextWatcher implements android.text.TextWatcher
{

    final DM_Annot annot;
    final WidgetFormFiller owner;

    FieldTextWatcher(WidgetFormFiller widgetformfiller, DM_Annot dm_annot)
    {
        owner = widgetformfiller;
        annot = dm_annot;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // A new text of equal or greater length counts as input; a shorter one is handled below as
        // a deletion. The baseline is the previous text stored in editTextContent.
        if(charsequence.length() >= owner.editTextContent.length())
        {
            String s = charsequence.subSequence(i, i + j).toString();
            // If the span of the change still holds the text saved before it, nothing was
            // overwritten. For example, old "ab" changed to "abc" with start 0 and before 2 reads
            // "ab" back, so only the one extra character is sent.
            if(owner.textBeforeChange.equals(s))
            {
                // Text was appended: send each new character to the field
                for(int i1 = 0; i1 < charsequence.length() - owner.editTextContent.length(); i1++)
                {
                    // New characters start at the old length, so for "ab" to "abc" the single pass
                    // reads index 2.
                    char c1 = charsequence.charAt(owner.editTextContent.length() + i1);
                    // An emoji code unit stops the loop, so it and any later characters of this
                    // change are not sent.
                    if(FormFillerUtils.isEmojiCodePoint(c1))
                        break;
                    PointF pointf1 = new PointF();
                    // The undo item carries the character as a point. A newline is sent as 13 in
                    // both coordinates; any other character puts its own code in x and y.
                    if(c1 == '\n')
                    {
                        pointf1.x = 13F;
                        pointf1.y = 13F;
                    } else
                    {
                        pointf1.x = pointf1.y = c1;
                    }
                    owner.lastInputTime = System.currentTimeMillis();
                    FF_ModifyUndoItem ff_modifyundoitem = new FF_ModifyUndoItem();
                    ff_modifyundoitem.mPageIndex = annot.getPage().getPageIndex();
                    ff_modifyundoitem.mNM = annot.getNM();
                    ff_modifyundoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                    ff_modifyundoitem.setPoint(pointf1);
                    // Each character becomes a separate event and undo item with a fresh copy of
                    // the field's box; the annotation is cast to FF_Annot to get the field type.
                    FF_CharEvent ff_charevent = new FF_CharEvent(ff_modifyundoitem, ((FF_Annot)annot).getFieldType());
                    ff_charevent.mPageIndex = annot.getPage().getPageIndex();
                    owner.reader.getToolManager().notifyEvent(2, owner.getType(), ff_charevent, owner.docView.getDocument(), new CharInputRefreshCallback(this));
                }
            } else
            {
                // Text was replaced: delete the old characters, then send the new ones
                for(int l = 0; l < j; l++)
                    owner.notifyAnnotChanged(annot);

                for(int j1 = 0; j1 < k; j1++)
                {
                    // The k inserted characters are read as the last k of the new text, so new
                    // text "a dog" with k = 3 yields indices 2, 3 and 4.
                    char c = charsequence.charAt(charsequence.length() - k + j1);
                    if(FormFillerUtils.isEmojiCodePoint(c))
                        break;
                    PointF pointf = new PointF();
                    if(c == '\n')
                    {
                        pointf.x = 13F;
                        pointf.y = 13F;
                    } else
                    {
                        pointf.x = pointf.y = c;
                    }
                    owner.lastInputTime = System.currentTimeMillis();
                    FF_ModifyUndoItem ff_modifyundoitem1 = new FF_ModifyUndoItem();
                    ff_modifyundoitem1.mPageIndex = annot.getPage().getPageIndex();
                    ff_modifyundoitem1.mNM = annot.getNM();
                    ff_modifyundoitem1.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                    ff_modifyundoitem1.setPoint(pointf);
                    FF_CharEvent ff_charevent1 = new FF_CharEvent(ff_modifyundoitem1, ((FF_Annot)annot).getFieldType());
                    ff_charevent1.mPageIndex = annot.getPage().getPageIndex();
                    // Replacement input completes through DeleteRefreshCallback, which only
                    // repaints. Appended input uses CharInputRefreshCallback, which can also mark
                    // the document modified.
                    owner.reader.getToolManager().notifyEvent(2, owner.getType(), ff_charevent1, owner.docView.getDocument(), new DeleteRefreshCallback(this));
                }
            }
        } else
        if(charsequence.length() < owner.editTextContent.length())
        {
            // A shrink sends one change notice however many characters went, unless
            // BackspaceKeyListener already reported it through suppressDelete. The flag is cleared
            // either way.
            if(!owner.suppressDelete)
                owner.notifyAnnotChanged(annot);
            owner.suppressDelete = false;
        }
        // An empty box is stored as a single space. This matches afterTextChanged, which appends a
        // space, so the next length comparison starts from a baseline of 1.
        if(charsequence.toString().length() == 0)
            owner.editTextContent = " ";
        else
            owner.editTextContent = charsequence.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Saves the characters about to be replaced, so onTextChanged can check whether they are
        // still in place afterwards.
        owner.textBeforeChange = charsequence.subSequence(i, i + j).toString();
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if(editable.toString().length() == 0)
            editable.append(" ");
    }
}
