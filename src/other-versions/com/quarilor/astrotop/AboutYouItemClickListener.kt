/*
 * Adapts AdapterView item clicks to handleItemClick: the listener keeps the refs, views and
 * AboutYou given at construction and passes them on with each click's parent, view, position and
 * id.
 */
package com.quarilor.astrotop

import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.view.View
import kotlin.jvm.internal.Ref

class AboutYouItemClickListener(val cityRef: Ref.ObjectRef<Any?>, val latitudeRef: Ref.DoubleRef, val nameRef: Ref.ObjectRef<Any?>, val longitudeRef: Ref.DoubleRef, val infoView: TextView, val zoneRef: Ref.ObjectRef<Any?>, val aboutYou: AboutYou, val selectionRef: Ref.ObjectRef<Any?>, val cityInput: AutoCompleteTextView) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The Ref holders are passed rather than their values, so the callee can update values
        // that the creator also holds.
        handleItemClick(
            cityRef,
            latitudeRef,
            nameRef,
            longitudeRef,
            infoView,
            zoneRef,
            aboutYou,
            selectionRef,
            cityInput,
            parent,
            view,
            position,
            id
        )
    }
}
