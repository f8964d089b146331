/*
 * Declares RiseAndSet as a class with no body or members.
 */
package com.quarilor.astrotop.utilities

class RiseAndSet
