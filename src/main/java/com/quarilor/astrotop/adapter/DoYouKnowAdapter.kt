/*
 * Feeds a list of fact strings into a RecyclerView, one item_do_you_know card per string.
 * RecyclerView asks onCreateViewHolder for row views, then calls onBindViewHolder to copy the
 * string at each position into the card's text view. The list size sets how many rows exist.
 */
package com.quarilor.astrotop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.quarilor.astrotop.R

class DoYouKnowAdapter(private val listOfFacts: List<String>) : RecyclerView.Adapter<DoYouKnowAdapter.ViewHolder>() {

    // Create ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_do_you_know, parent, false)
        return ViewHolder(view)
    }

    // Bind data to ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions below getItemCount, so this lookup stays in range while
        // the list is unchanged.
        val fact = listOfFacts[position]
        holder.doYouKnowContent.text = fact
    }

    // Return the size of the dataset
    override fun getItemCount(): Int {
        return listOfFacts.size
    }

    // ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val doYouKnowContent: TextView = itemView.findViewById(R.id.doYouKnowContent)
        val cardViewBackgroundChange: MaterialCardView = itemView.findViewById(R.id.eventItemCardDoYouKnow)
    }
}
