/*
 * Stores words as paths of character nodes and finds every stored word that begins with a prefix
 * by walking the prefix and then collecting the words below it.
 */
package com.quarilor.astrotop.location

// Define the Trie data structure
class Trie {
    val root = TrieNode()

    fun insert(word: String) {
        var node = root
        for (char in word) {
            node = node.children.getOrPut(char) { TrieNode() }
        }
        node.word = word
    }

    fun searchPrefix(prefix: String): List<String> {
        var node = root
        for (char in prefix) {
            // A missing character means no stored word has this prefix.
            node = node.children[char] ?: return emptyList()
        }
        return dfs(node)
    }

    private fun dfs(node: TrieNode): List<String> {
        val results = mutableListOf<String>()
        if (node.word != null) {
            results.add(node.word!!)
        }
        for (childNode in node.children.values) {
            results.addAll(dfs(childNode))
        }
        return results
    }
}
