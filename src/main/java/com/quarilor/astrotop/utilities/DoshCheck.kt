/*
 * Checks chart conditions on a kundali, given as triples of house number, sign name and the planet
 * codes in that house, and shows each result on an ImageView: correct_24px when the condition
 * holds and wrong_24px otherwise. Lookups use find, which takes the first triple listing a code. A
 * check returns without touching the image when a needed code is absent, so the view keeps its
 * previous icon. The checks share no state.
 */
package com.quarilor.astrotop.utilities

import android.widget.ImageView
import com.quarilor.astrotop.R

class DoshCheck {

    /**
     * Holds only when Ju and Ra sit in the same house.
     */
    fun checkGuruChandalDosh(kundali: List<Triple<Int, String, List<String>>>, guruChandalDoshChip: ImageView) {

        val juHouseNum = kundali.find { "Ju" in it.third }?.first ?: return
        val raHouseNum = kundali.find { "Ra" in it.third }?.first ?: return

        guruChandalDoshChip.setImageResource(
            if (juHouseNum == raHouseNum) R.drawable.correct_24px
            else R.drawable.wrong_24px
        )
    }

    fun checkKaalSarpDosh(kundali: List<Triple<Int, String, List<String>>>, kaalSarpDoshChip: ImageView) {
        val raHouseNum = kundali.find { "Ra" in it.third }?.first ?: return
        val keHouseNum = kundali.find { "Ke" in it.third }?.first ?: return
        // Ordering the pair makes the range work either way, for example Ra 9 and Ke 3 give 3..9;
        // the range does not wrap past 12. The return inside the all lambda below exits this whole
        // method, so a missing planet leaves the image unchanged.
        val (min, max) = minOf(raHouseNum, keHouseNum) to maxOf(raHouseNum, keHouseNum)

        // Check if all planets are between Rahu and Ketu houses
        val allPlanetsBetween = listOf("Su", "Mo", "Me", "Ve", "Ma", "Ju", "Sa", "La").all { planet ->
            kundali.find { planet in it.third }?.first?.let { it in min..max } ?: return
        }

        kaalSarpDoshChip.setImageResource(
            if (allPlanetsBetween) R.drawable.correct_24px
            else R.drawable.wrong_24px
        )
    }

    /**
     * Holds when Su or Mo shares a house with Ra or Ke.
     */
    fun checkGrahanDosh(kundali: List<Triple<Int, String, List<String>>>, grahanDoshChip: ImageView) {

        val suHouseNum = kundali.find { "Su" in it.third }?.first ?: return
        val moHouseNum = kundali.find { "Mo" in it.third }?.first ?: return
        val raHouseNum = kundali.find { "Ra" in it.third }?.first ?: return
        val keHouseNum = kundali.find { "Ke" in it.third }?.first ?: return

        grahanDoshChip.setImageResource(
            if (suHouseNum == raHouseNum || suHouseNum == keHouseNum || moHouseNum == raHouseNum || moHouseNum == keHouseNum) R.drawable.correct_24px
            else R.drawable.wrong_24px
        )
    }

    fun checkSakatDosh(kundali: List<Triple<Int, String, List<String>>>, sakatDoshChip: ImageView) {
        // Early returns make the happy path clearer
        val moHouseNum = kundali.find { "Mo" in it.third }?.first ?: return
        val juHouseNum = kundali.find { "Ju" in it.third }?.first ?: return

        // Counts houses from Ju to Mo inclusive, giving 1..12 when both house numbers lie in
        // 1..12. For example, Ju 10 and Mo 3 give (3-10+12)%12+1 = 6, which is a dosha house.
        val houseDiff = (moHouseNum - juHouseNum + 12) % 12 + 1


        val doshaHouses = listOf(6,8,12)
        sakatDoshChip.setImageResource(
            if (houseDiff in doshaHouses) R.drawable.correct_24px
            else R.drawable.wrong_24px
        )
    }

    fun checkMangalDosha(kundali: List<Triple<Int, String, List<String>>>, mangalDoshaChip: ImageView) {

        val laHouseNum = kundali.find { "La" in it.third }?.first ?: return
        val maHouseNum = kundali.find { "Ma" in it.third }?.first ?: return
        // The count is taken from La to Ma in the same way: La 11 and Ma 2 give 3, so Ma is in the
        // 4th house.
        val difference = (maHouseNum - laHouseNum + 12) % 12
        val differenceInHouse = difference + 1

        if (differenceInHouse !in listOf(1,2,4,7,8,12)) {
            mangalDoshaChip.setImageResource(R.drawable.wrong_24px)
            return
        }

        // Cancellation rules
        val exemptLaSigns = listOf("Aries", "Scorpio", "Capricorn")
        val exemptMaSigns = listOf("Aries", "Cancer", "Libra", "Capricorn")
        val exemptLaDispositor = listOf("Cancer", "Capricorn")
        val exemptMaDispositor = listOf("Sagittarius", "Pisces")
        val exemptSpecial = listOf("Taurus", "Libra")
        val maSign = kundali.find { "Ma" in it.third }?.second ?: return

        // The house test always passes after the early return above, so only maSign decides the
        // result: Cancer shows wrong_24px and Leo shows correct_24px.
        val doshVarta = if (differenceInHouse in listOf(1,2,4,12,7,8)
            && (maSign in exemptLaSigns || maSign in exemptMaSigns)) R.drawable.wrong_24px
        else R.drawable.correct_24px
        mangalDoshaChip.setImageResource(doshVarta)
    }
}
