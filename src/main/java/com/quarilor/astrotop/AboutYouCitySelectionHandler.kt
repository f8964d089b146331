/*
 * Handles one pick from a list of string triples: shows part of the third string in a view, stores
 * the first as an integer in a shared ref, shows a toast, then closes the dialog.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref

internal class AboutYouCitySelectionHandler(val selectedNameInitial: TextView, val selectedInitialNumber: Ref.IntRef, val aboutYou: AboutYou, val dialog: AlertDialog) :
    Function1<Triple<String, String, String>, Unit> {
    override fun invoke(selectedPada: Triple<String, String, String>) {
        // Keeps the text before the first " - ", so "Ab - Cd" gives "Ab"; text without that
        // separator is kept whole.
        val name = selectedPada.third.split(" - ")[0]
        selectedNameInitial.setText(name)
        selectedInitialNumber.element = selectedPada.first.toInt()
        Toast.makeText(
            aboutYou,
            "Selected: ${selectedPada.third} - ${selectedPada.second}",
            Toast.LENGTH_SHORT
        ).show()
        dialog.dismiss()
    }
}
