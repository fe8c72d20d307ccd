/*
 * App lifecycle listener that keeps a module reference and inherits all adapter behaviour
 * unchanged.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.event.AppLifecycleAdapter;

class TypewriterAppListener extends AppLifecycleAdapter
{

    final TypewriterModule owner;

    TypewriterAppListener(TypewriterModule typewritermodule)
    {
       owner = typewritermodule;
        
    }
}
