/*
 * Copies typed text into the birth-name label and shows a fixed placeholder name whenever the
 * input is empty.
 */
package com.quarilor.astrotop

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class DefaultNameTextWatcher(private val birthNameView: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    /**
     * This and afterTextChanged write the same value, so the label is set twice per edit with the
     * same result.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        birthNameView.text = s.toString().ifEmpty { "Jordan Lee" }
    }
    override fun afterTextChanged(s: Editable) {
        birthNameView.text = s.toString().ifEmpty { "Jordan Lee" }
    }
}
