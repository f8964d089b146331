/*
 * Shows pada entries in a RecyclerView, each a Triple whose first, second and third values fill
 * the number, letter and nakshatra text views of a pada_letter_item row.
 */
package com.quarilor.astrotop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.astrotop.R

// Displays the Pada list; clicks are passed to the onPadaSelected lambda.
class PadaAdapter(
    private val padaList: List<Triple<String, String, String>>,
    private val onPadaSelected: (Triple<String, String, String>) -> Unit
) : RecyclerView.Adapter<PadaAdapter.PadaViewHolder>() {

    /**
     * Looks up the three text views once per row, so binding does not search the view tree again.
     */
    class PadaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val padaNumber: TextView = view.findViewById(R.id.padaNumber)
        val padaLetter: TextView = view.findViewById(R.id.padaLetter)
        val padaNakshatra: TextView = view.findViewById(R.id.padaNakshatra)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PadaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pada_letter_item, parent, false)
        return PadaViewHolder(view)
    }

    override fun onBindViewHolder(holder: PadaViewHolder, position: Int) {
        val item = padaList[position]
        holder.padaNumber.text = item.first
        holder.padaLetter.text = item.second
        holder.padaNakshatra.text = item.third
        // The listener is set again on every bind, so a recycled row reports the item it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener { onPadaSelected(item) }
    }

    override fun getItemCount(): Int = padaList.size
}
