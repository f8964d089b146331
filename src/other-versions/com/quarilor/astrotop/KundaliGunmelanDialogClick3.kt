/*
 * Adapts a dialog button press to KundaliGunmelan.onDialogClick3. The constructor captures three
 * references, ten text views and the screen. onClick passes them on unchanged, in constructor
 * order, then adds the dialog and the index of the pressed button.
 */
package com.quarilor.astrotop

import android.content.DialogInterface
import android.widget.TextView
import kotlin.jvm.internal.Ref

class KundaliGunmelanDialogClick3 (
    private val ref1: Ref.ObjectRef<*>,
    private val textView1: TextView,
    private val textView2: TextView,
    private val textView3: TextView,
    private val kundali: KundaliGunmelan,
    private val textView4: TextView,
    private val textView5: TextView,
    private val textView6: TextView,
    private val textView7: TextView,
    private val textView8: TextView,
    private val textView9: TextView,
    private val textView10: TextView,
    private val ref2: Ref.ObjectRef<*>,
    private val ref3: Ref.ObjectRef<*>,
) : DialogInterface.OnClickListener {
    /**
     * The class holds no logic of its own, so the effect of a press is decided by onDialogClick3.
     * Its parameter order must stay in step with this call.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        KundaliGunmelan.onDialogClick3 (
            ref1,
            textView1,
            textView2,
            textView3,
            kundali,
            textView4,
            textView5,
            textView6,
            textView7,
            textView8,
            textView9,
            textView10,
            ref2,
            ref3,
            dialog,
            which
        )
    }
}
