/*
 * Declares NakshatraAndRashi as a class with no body or members.
 */
package com.quarilor.astrotop.utilities

class NakshatraAndRashi
