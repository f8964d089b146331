/*
 * Shows a fixed list of festivals in a vertical scrolling list. onCreate inflates the events
 * layout, builds the entries in place and hands them to EventsListAdapter with a linear layout
 * manager. Nothing is loaded or computed at run time, so the entries change only by editing the
 * list below, and the shown days stay as written regardless of the current year.
 */
package com.quarilor.astrotop

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarilor.astrotop.adapter.EventsListAdapter

class Events : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.events)

        // The lookup uses the generic recyclerView id and must come after setContentView, so the
        // inflated events layout already holds that view.
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        // Each inner list holds two strings: the festival name first, then its weekday and day
        // text. A "\n" inside either string breaks it onto a second line, either before an
        // alternate festival name or between weekday and day. Entries appear in exactly this
        // order, since nothing sorts them before the adapter.
        val events = listOf(
            listOf("Makar Sankranti\nor Pongal","Tuesday\n14 January, 2025"),
            listOf("Thaipusam","Tuesday\n11 February, 2025"),
            listOf("Vasant Panchami","Sunday\n2 February, 2025"),
            listOf("Maha Shivaratri","Wednesday\n26 February, 2025"),
            listOf("Hindi New Year","Saturday\n29 March, 2025"),
            listOf("Holika Dahan","Thursday\n13 March, 2025"),
            listOf("Holi","Friday\n14 March, 2025"),
            listOf("Savitri Pooja","Tuesday\n10 June, 2025"),
            listOf("Ugadi\nor Gudi Padwa","Sunday\n30 March, 2025"),
            listOf("Akshaya Tritiya","Friday\n30 May, 2025"),
            listOf("Baisakhi\nor Vishu","Monday\n14 April, 2025"),
            listOf("Tamil New Year","Monday\n14 April, 2025"),
            listOf("Bengali New Year\nor Bihu","Monday\n14 April, 2025"),
            listOf("Ramanavami","Sunday\n6 April, 2025"),
            listOf("Hanuman Jayanti","Saturday\n12 April, 2025"),
            listOf("Puri Rath Yatra","Friday\n27 June, 2025"),
            listOf("Guru Purnima","Thursday\n10 July, 2025"),
            listOf("Nag Panchami","Tuesday\n29 July, 2025"),
            listOf("Varalakshmi Vratam","Friday\n8 August, 2025"),
            listOf("Raksha Bandhan","Saturday\n9 August, 2025"),
            listOf("Krishna Janmashtami","Saturday\n16 August, 2025"),
            listOf("Ganesh Chaturthi","Wednesday\n27 August, 2025"),
            listOf("Vishwakarma Puja","Wednesday\n17 September, 2025"),
            listOf("Mahalaya Amavasya","Sunday\n21 September, 2025"),
            listOf("Navaratri begins","Monday\n22 September, 2025"),
            listOf("Navaratri ends\nor Maha Navami","Wednesday\n1 October, 2025"),
            listOf("Dusshera","Thursday\n2 October, 2025"),
            listOf("Sharad Purnima","Monday\n6 October, 2025"),
            listOf("Karwa Chauthi","Thursday\n9 October, 2025"),
            listOf("Dhan Teras","Saturday\n18 October, 2025"),
            listOf("Diwali","Tuesday\n21 October, 2025"),
            listOf("Bhai Dooj","Thursday\n23 October, 2025"),
            listOf("Chhath Puja","Monday\n27 October, 2025"),
            listOf("Kartik Poornima","Wednesday\n5 November, 2025"),
            listOf("Geeta Jayanti","Monday\n1 December, 2025"),
            listOf("Dhanu Sankranti","Tuesday\n16 December, 2025")
        )

        // Both the adapter and the layout manager are needed before rows appear; the manager
        // stacks rows top to bottom using this activity as context.
        recyclerView.adapter = EventsListAdapter(events)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }
}
