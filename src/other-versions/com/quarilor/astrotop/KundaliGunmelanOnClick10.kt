/*
 * Adapts a view click to KundaliGunmelan.onClick10. It passes on the screen, a map, ten text views
 * and one reference captured at construction, in constructor order, with the clicked view last.
 */
package com.quarilor.astrotop

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class KundaliGunmelanOnClick10(
    private val kundali: KundaliGunmelan,
    private val map: Map<*, *>,
    private val textView1: TextView,
    private val textView2: TextView,
    private val ref: Ref.ObjectRef<*>,
    private val textView3: TextView,
    private val textView4: TextView,
    private val textView5: TextView,
    private val textView6: TextView,
    private val textView7: TextView,
    private val textView8: TextView,
    private val textView9: TextView,
    private val textView10: TextView,
) : View.OnClickListener {
    /**
     * Nothing is computed here, so a click's effect is decided by onClick10. Each press passes the
     * same captured objects.
     */
    override fun onClick(view: View) {
        KundaliGunmelan.onClick10(
            kundali,
            map,
            textView1,
            textView2,
            ref,
            textView3,
            textView4,
            textView5,
            textView6,
            textView7,
            textView8,
            textView9,
            textView10,
            view
        )
    }
}
