/*
 * Lists fixed trivia lines in a vertical scrolling list. onCreate builds the strings in place and
 * hands them to DoYouKnowAdapter with a linear layout manager, so the content changes only by
 * editing that list.
 */
package com.quarilor.astrotop

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarilor.astrotop.adapter.DoYouKnowAdapter

class DoYouKnow : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doyouknow)

        // This lookup must follow setContentView, since recyclerViewDoYouKnow exists only once the
        // doyouknow layout is inflated; a layout without that id would fail here.
        val recyclerView: RecyclerView = findViewById(R.id.recyclerViewDoYouKnow)
        // Each string is one entry, passed in exactly this order. The text is literal here rather
        // than read from string resources, so it is not translated with the rest of the app.
        val knowledgeItems = listOf(
            "Rishi Parashara, credited with modern astrology.",
            "The Twin Zodiac sign Gemini is famous for their 'split' personalities. Due to this dual nature, Geminis have a reputation for switching or quitting jobs.",
            "The Zodiac was Created for Agriculture.",
            "You have more than one sign! Besides your sun sign, there’s also your rising sign (which identifies your personality) and your moon sign (representing your emotions).",
            "Aquarius are most often top athletes.",
            "Vedic astrology has its roots in the Vedas, ancient sacred scriptures dating back to around 5000 BCE. The earliest recorded mention of astrology appears in the Rig Veda.",
            "Scorpio has more world leaders than any other sign.",
            "In Vedic astrology, the moon plays a vital role. It is considered an essential planet in the birth chart. Since the moon directly impacts human fate, its position influences various aspects of life.",
            "A female german astrologer predicted Hitler.",
            "The concept of Mahadasa (major planetary periods) and Antardasa (sub-periods) plays a crucial role. These cycles reveal significant life events and karmic patterns. For instance, during Saturn Mahadasa, discipline and hard work become essential.",
            "Your sun sign inspires your life goals and aspirations."
        )

        // The RecyclerView lays out no rows until it has both an adapter and a layout manager; the
        // manager stacks rows vertically using this activity as context.
        recyclerView.adapter = DoYouKnowAdapter(knowledgeItems)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }
}
