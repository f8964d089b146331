/*
 * Acts as a click listener holding a counter, a flag, preferences, an image and three cards, and
 * forwards each click with the clicked view to Kundali.handleCardClick.
 */
package com.quarilor.astrotop

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref

class KundaliExternalSyntheticLambda16(
    private val counter: Ref.IntRef,
    private val preferences: SharedPreferences,
    private val flag: Ref.BooleanRef,
    private val imageView: ImageView,
    private val firstCard: MaterialCardView,
    private val kundali: Kundali,
    private val secondCard: MaterialCardView,
    private val thirdCard: MaterialCardView
) : View.OnClickListener {
    override fun onClick(view: View) {
        Kundali.handleCardClick(
            this.counter,
            this.preferences,
            this.flag,
            this.imageView,
            this.firstCard,
            this.kundali,
            this.secondCard,
            this.thirdCard,
            view
        )
    }
}
