/*
 * Pins the full horoscope sheet open: starting a drag makes the behavior snap back to the expanded
 * state.
 */
package com.quarilor.astrotop

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FullHoroscopeBottomSheetCallback(private val behavior: BottomSheetBehavior<FrameLayout>) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Settling, collapsed and hidden states pass through untouched; only the start of a drag
        // is overridden.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // No-op
    }
}
