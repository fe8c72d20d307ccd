package com.ralderia.annot.tm.underline;

import com.ralderia.annot.tm.MarkupQuad;

/**
 * Quad points of one underline line.
 */
class QuadPoint extends MarkupQuad {
}
