/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralderia.read.func.grid;

class GridPlaceholder {
}
