/*
 * Pins a bottom sheet open: whenever the user starts dragging it, the callback sets the sheet's
 * state back to expanded.
 */
package com.quarilor.astrotop

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class KundaliGunmelanConsultMarriageNameSheetCallback (
    private val behavior: BottomSheetBehavior<FrameLayout>,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Keep the sheet expanded instead of letting the user drag it down
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Slide progress is ignored; only the dragging state change matters here.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

}
