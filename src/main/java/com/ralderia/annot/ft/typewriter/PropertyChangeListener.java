/*
 * Receives edits from the property bar and routes them by key: 1 and 128 for color, 2 for opacity,
 * 16 for font size and 8 for font name. A change goes to the typewriter tool and the module fields
 * when that tool is active, and to the typewriter handler when it is the current annot handler. In
 * the handler case, the module fields follow only when property sync is enabled. While a custom
 * toolbar slot is being edited, each change is also written to the slot item, and
 * editRefresher.onOpen refreshes the slot.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class PropertyChangeListener implements PropertyBarActions.PropertyListener
{

    final TypewriterModule owner;

    PropertyChangeListener(TypewriterModule typewritermodule)
    {
        owner = typewritermodule;
    }

    @Override
    public void onIntChanged(long l, int i)
    {
        // These are two separate ifs, not an else-if, so when the tool is active and the handler
        // is also current, both branches apply the color.
        if(l == 1L)
        {
            if(owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot)
            {
                owner.color = i;
                owner.typewriterAnnot.setColor(i);
                if(owner.currentEdit != null)
                {
                    owner.currentEdit.item.color = i;
                    // editRefresher is non-null here because the state listeners set and clear it
                    // together with currentEdit.
                    owner.editRefresher.onOpen();
                }
            }
            if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler)
            {
                owner.typewriterHandler.setTextColor(i);
                // With sync off, the handler's text color changes but the tool keeps its own
                // color.
                if(owner.appManager.getSettings().isPropertySyncEnabled())
                {
                    owner.color = i;
                    owner.typewriterAnnot.setColor(i);
                    if(owner.currentEdit != null)
                    {
                        owner.currentEdit.item.color = i;
                        owner.editRefresher.onOpen();
                    }
                }
            }
        } else
        if(l == 128L)
        {
            // Custom color: stored as well unless a toolbar slot is being edited
            if(owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot)
            {
                owner.color = i;
                owner.typewriterAnnot.setColor(i);
                // Only a color chosen outside slot editing is stored as CUSTOMCOLOR in the
                // FreeTextTypewriterModule group; while a slot is being edited, the color goes to
                // the slot item instead.
                if(owner.currentEdit == null)
                    DisplayUtil.putInt("FreeTextTypewriterModule", "CUSTOMCOLOR", owner.color);
                else
                {
                    owner.currentEdit.item.color = i;
                    owner.editRefresher.onOpen();
                }
            }
            if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler)
            {
                owner.typewriterHandler.setTextColor(i);
                if(owner.appManager.getSettings().isPropertySyncEnabled())
                {
                    owner.color = i;
                    owner.typewriterAnnot.setColor(i);
                    if(owner.currentEdit == null)
                        DisplayUtil.putInt("FreeTextTypewriterModule", "CUSTOMCOLOR", owner.color);
                    else
                    {
                        owner.currentEdit.item.color = i;
                        owner.editRefresher.onOpen();
                    }
                }
            }
        } else
        if(l == 2L)
        {
            // Unlike color, this is an else-if: when the tool is active, the handler branch is
            // skipped even if the typewriter handler is current.
            if(owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot)
            {
                owner.opacity = i;
                owner.typewriterAnnot.setOpacity(i);
                if(owner.currentEdit != null)
                {
                    // The slot item keeps opacity on the 255 scale, so the 100-scale value is
                    // converted back before it is stored.
                    owner.currentEdit.item.opacity = AnnotUtil.opacity100To255(i);
                    owner.editRefresher.onOpen();
                }
            } else
            if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler)
            {
                owner.typewriterHandler.setOpacity(i);
                if(owner.appManager.getSettings().isPropertySyncEnabled())
                {
                    owner.opacity = i;
                    owner.typewriterAnnot.setOpacity(i);
                    if(owner.currentEdit != null)
                    {
                        owner.currentEdit.item.opacity = AnnotUtil.opacity100To255(i);
                        owner.editRefresher.onOpen();
                    }
                }
            }
        }
    }

    @Override
    public void onFloatChanged(long l, float f)
    {
        // The else below belongs to this inner active-tool check, so any key other than 16 does
        // nothing.
        if(l == 16L)
            if(owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot)
            {
                owner.fontSize = f;
                owner.typewriterAnnot.setFontSize(f);
                if(owner.currentEdit != null)
                {
                    owner.currentEdit.item.fontSize = f;
                    owner.editRefresher.onOpen();
                }
            } else
            if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler)
            {
                owner.typewriterHandler.setFontSize(f);
                if(owner.appManager.getSettings().isPropertySyncEnabled())
                {
                    owner.fontSize = f;
                    // defaultFontSize follows a handler edit whether or not sync is on; only
                    // fontSize, the tool and the slot depend on sync.
                    owner.defaultFontSize = f;
                    owner.typewriterAnnot.setFontSize(f);
                    if(owner.currentEdit != null)
                    {
                        owner.currentEdit.item.fontSize = f;
                        owner.editRefresher.onOpen();
                    }
                } else
                {
                    owner.defaultFontSize = f;
                }
            }
    }

    @Override
    public void onStringChanged(long l, String s)
    {
        // The else below pairs with the inner active-tool check, so keys other than 8 are ignored.
        if(l == 8L)
            if(owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot)
            {
                owner.fontName = s;
                owner.typewriterAnnot.setFontName(s);
                if(owner.currentEdit != null)
                {
                    owner.currentEdit.item.font = s;
                    owner.editRefresher.onOpen();
                }
            } else
            if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler)
            {
                owner.typewriterHandler.setFont(s);
                if(owner.appManager.getSettings().isPropertySyncEnabled())
                {
                    owner.fontName = s;
                    // As with font size, defaultFontName is written in both the sync and the
                    // no-sync case.
                    owner.defaultFontName = s;
                    owner.typewriterAnnot.setFontName(s);
                    if(owner.currentEdit != null)
                    {
                        owner.currentEdit.item.font = s;
                        owner.editRefresher.onOpen();
                    }
                } else
                {
                    owner.defaultFontName = s;
                }
            }
    }
}
