/*
 * Shows events in a RecyclerView, each event given as a list of strings whose first entry is the
 * name and second the date, both copied into an item_events row on bind.
 */
package com.quarilor.astrotop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.astrotop.R

class EventsListAdapter(private val listOfEvents: List<List<String>>) : RecyclerView.Adapter<EventsListAdapter.ViewHolder>() {

    // Create ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_events, parent, false)
        return ViewHolder(view)
    }

    // Bind data to ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each inner list needs at least two entries: a shorter one throws
        // IndexOutOfBoundsException here, and entries after the second are ignored.
        val event = listOfEvents[position]
        holder.eventName.text = event[0]
        holder.eventDate.text = event[1]
    }

    // Return the size of the dataset
    override fun getItemCount(): Int {
        return listOfEvents.size
    }

    // ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val eventName: TextView = itemView.findViewById(R.id.eventName)
        val eventDate: TextView = itemView.findViewById(R.id.eventDate)

    }
}
