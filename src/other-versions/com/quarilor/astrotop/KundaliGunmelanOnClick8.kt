/*
 * Adapts a view click to KundaliGunmelan.onClick8. It passes on the screen, ten text views and two
 * references captured at construction, in constructor order, with the clicked view appended last.
 */
package com.quarilor.astrotop

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class KundaliGunmelanOnClick8(
    private val kundali: KundaliGunmelan,
    private val textView1: TextView,
    private val textView2: TextView,
    private val textView3: TextView,
    private val textView4: TextView,
    private val textView5: TextView,
    private val textView6: TextView,
    private val textView7: TextView,
    private val textView8: TextView,
    private val textView9: TextView,
    private val textView10: TextView,
    private val ref1: Ref.ObjectRef<*>,
    private val ref2: Ref.ObjectRef<*>,

    ) : View.OnClickListener {
    /**
     * No logic of its own runs here, so the result of a click depends on onClick8. The argument
     * order must match that method's parameters.
     */
    override fun onClick(view: View) {
        KundaliGunmelan.onClick8(
            kundali,
            textView1,
            textView2,
            textView3,
            textView4,
            textView5,
            textView6,
            textView7,
            textView8,
            textView9,
            textView10,
            ref1,
            ref2,
            view
        )
    }
}
