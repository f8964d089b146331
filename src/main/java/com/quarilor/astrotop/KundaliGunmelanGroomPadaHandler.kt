/*
 * Fills the groom's side of the match form from a chosen pada. The handler gets a (number, label,
 * text) triple and looks up the nakshatra and rashi details for it. It stores them in a shared
 * reference and writes their fields into the groom's text views. Then it toasts the choice and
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
     * The result is kept in a Ref.ObjectRef so the code that created this handler can read the
     * groom's details once the dialog is gone.
     */
    internal class KundaliGunmelanGroomPadaHandler(
        private val selectGroomNameBased: TextView,
        private val nameLetterGroom: TextView,
        private val groomDetailsInfo: Ref.ObjectRef<Pair<KundaliGunmelan.NakshatraDetails, KundaliGunmelan.RashiVarnaVashya>>,
        private val kundaliGunmelan: KundaliGunmelan,
        private val ganaGroom: TextView,
        private val yoniGroom: TextView,
        private val nadiGroom: TextView,
        private val rashiGroom: TextView,
        private val varnaGroom: TextView,
        private val bhakutaGroom: TextView,
        private val vashyaGroom: TextView,
        private val taraGroom: TextView,
        private val dialog: AlertDialog,
    ) : (Triple<String, String, String>) -> Unit {
        override fun invoke(selectedPada: Triple<String, String, String>) {
            // Keeps only the part before the first " - ", so "A - B" becomes "A"; a string without
            // that separator is used whole.
            selectGroomNameBased.text = selectedPada.third.split(" - ")[0]
            nameLetterGroom.text = selectedPada.third.split(" - ")[0]
            // The first value is a 1-based number shifted to a 0-based index, so "1" looks up
            // index 0; text that is not a number throws NumberFormatException.
            groomDetailsInfo.element = kundaliGunmelan.getNameLetterZodiacDetails(selectedPada.first.toInt() - 1)
            ganaGroom.text = groomDetailsInfo.element.first.gana
            yoniGroom.text = groomDetailsInfo.element.first.yoni
            nadiGroom.text = groomDetailsInfo.element.first.nadi
            rashiGroom.text = groomDetailsInfo.element.second.rashi
            varnaGroom.text = groomDetailsInfo.element.second.varna
            // The bhakuta view gets the rashi value, the same string as rashiGroom.
            bhakutaGroom.text = groomDetailsInfo.element.second.rashi
            vashyaGroom.text = groomDetailsInfo.element.second.vashya
            taraGroom.text = groomDetailsInfo.element.first.tara

            // kundaliGunmelan is the Context the toast is shown on.
            Toast.makeText(kundaliGunmelan, "Groom Initial: ${selectedPada.third} - ${selectedPada.second}", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
    }
