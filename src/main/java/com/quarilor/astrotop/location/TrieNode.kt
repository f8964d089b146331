/*
 * Trie node: children keyed by character, plus the word ending here.
 */
package com.quarilor.astrotop.location

class TrieNode(
    val children: MutableMap<Char, TrieNode> = mutableMapOf(),
    var word: String? = null
)
