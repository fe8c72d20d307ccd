package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.tm.MarkupQuad;

/**
 * Quad points of one squiggly line.
 */
class QuadPointRecord extends MarkupQuad {
}
