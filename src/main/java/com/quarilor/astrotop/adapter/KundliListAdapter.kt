/*
 * Adapts saved kundli records to a list view, drawing each as a text line with a gender icon and
 * an optional remove button. The same mutable list backs both this adapter and its ArrayAdapter
 * parent, so removing an entry shrinks the list the parent counts. A click on remove deletes the
 * entry, refreshes the rows and writes the whole remaining list as JSON to MyPref, replacing the
 * stored value.
 */
package com.quarilor.astrotop.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.quarilor.astrotop.Kundali
import com.quarilor.astrotop.R

class KundliListAdapter(
    private val context: Context,
    private var userDataList: MutableList<Kundali.UserKundaliData>,
    private val showRemove: Boolean = true // Optional parameter with default value
) : ArrayAdapter<Kundali.UserKundaliData>(context, 0, userDataList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.list_item, parent, false)
        }

        // Get data for current list item
        val content = userDataList[position]

        // Update TextView with user data
        val textView = view!!.findViewById<TextView>(R.id.savedKundaliText)
        // Fields are joined with commas, e.g. name A, DOB D, time T and location L give "A, D, T ,
        // L".
        val savedKundaliText = "${content.userName}, ${content.userDOB}, ${content.userTime} , ${content.userLocation}"
        textView.text = savedKundaliText
        val genderIcon = view.findViewById<ImageView>(R.id.SavedKundaliGenderIcon)

        if (content.userGender == "Male") {
            // Only the exact string Male picks the man icon; any other value, null included, takes
            // the woman icon. mutate gives this drawable its own state, so the tint does not carry
            // over to other uses of the same resource.
            var drawable = ContextCompat.getDrawable(context, R.drawable.man_24px)?.mutate()
            drawable?.clearColorFilter()  // Clear previous color filter (important!)
            drawable?.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN) // Set white color
            genderIcon.setImageDrawable(drawable)

        } else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.woman_24px)?.mutate()
            drawable?.clearColorFilter()  // Clear previous color filter (important!)
            drawable?.setColorFilter(ContextCompat.getColor(context, R.color.faintWhite), PorterDuff.Mode.SRC_IN) // Set faint white color
            genderIcon.setImageDrawable(drawable)
        }
        val removeIcon = view.findViewById<ImageView>(R.id.SavedKundaliRemove)
        if (showRemove) {
            // Set OnClickListener on ImageView for the remove icon
            removeIcon.visibility = View.VISIBLE
            removeIcon.setOnClickListener {
                // The position is the one captured at this bind; notifyDataSetChanged makes
                // getView run again, so rows get fresh listeners with updated positions.
                userDataList.removeAt(position) // Remove item at clicked position
                notifyDataSetChanged() // Notify adapter of data change
                val sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                val savedUserDataListJson = Gson().toJson(userDataList)
                val editor = sharedPreferences.edit()
                editor.putString("userKundliDataList", savedUserDataListJson)
                editor.apply()
                Toast.makeText(context, "Kundli Removed For ${content.userName} ", Toast.LENGTH_SHORT).show()
            }
        } else {
            removeIcon.visibility = View.GONE // Hide the icon if showRemove is false
        }
        return view
    }
}
