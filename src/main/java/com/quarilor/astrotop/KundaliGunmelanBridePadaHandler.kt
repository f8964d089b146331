/*
 * Fills the bride's side of the match form from a chosen pada. The handler gets a (number, label,
 * text) triple and looks up the nakshatra and rashi details for it. It stores them in a shared
 * reference and copies their fields into the bride's text views. Then it toasts the choice and
 * closes the dialog.
 */
package com.quarilor.astrotop

import android.app.AlertDialog
import android.widget.TextView
import android.widget.Toast
import kotlin.Pair
import kotlin.Triple
import kotlin.Unit
import kotlin.jvm.internal.Ref

/**
 * The result is kept in a Ref.ObjectRef so the code that built this handler can read the bride's
 * details after the dialog closes.
 */
internal class KundaliGunmelanBridePadaHandler(
        private val selectBrideNameBased: TextView,
        private val nameLetterBride: TextView,
        private val brideDetailsInfo: Ref.ObjectRef<Pair<KundaliGunmelan.NakshatraDetails, KundaliGunmelan.RashiVarnaVashya>>,
        private val kundaliGunmelan: KundaliGunmelan,
        private val rashiBride: TextView,
        private val varnaBride: TextView,
        private val vashyaBride: TextView,
        private val bhakutaBride: TextView,
        private val nadiBride: TextView,
        private val yoniBride: TextView,
        private val ganaBride: TextView,
        private val taraBride: TextView,
        private val dialog:AlertDialog,
    ) : (Triple<String, String, String>) -> Unit {
        override fun invoke(selectedPada: Triple<String, String, String>) {
            // Keeps only the part before the first " - ", so "A - B" shows "A"; text without that
            // separator is shown whole.
            selectBrideNameBased.text = selectedPada.third.split(" - ")[0]
            nameLetterBride.text = selectedPada.third.split(" - ")[0]
            // The triple's first value is a 1-based number turned into a 0-based index, so "1"
            // looks up index 0; non-numeric text throws NumberFormatException.
            brideDetailsInfo.element = kundaliGunmelan.getNameLetterZodiacDetails(selectedPada.first.toInt() - 1)
            rashiBride.text = brideDetailsInfo.element.second.rashi
            varnaBride.text = brideDetailsInfo.element.second.varna
            vashyaBride.text = brideDetailsInfo.element.second.vashya
            // The bhakuta view is filled from the rashi value, the same string as rashiBride.
            bhakutaBride.text = brideDetailsInfo.element.second.rashi
            nadiBride.text = brideDetailsInfo.element.first.nadi
            yoniBride.text = brideDetailsInfo.element.first.yoni
            ganaBride.text = brideDetailsInfo.element.first.gana
            taraBride.text = brideDetailsInfo.element.first.tara

            // kundaliGunmelan serves as the Context for the toast.
            Toast.makeText(kundaliGunmelan, "Bride Initial: ${selectedPada.third} - ${selectedPada.second}", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
    }
