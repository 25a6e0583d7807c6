/*
 * Shows the stored games of one category in a two-column grid, with a search box that narrows the
 * list. The category comes from the "gametype" extra, which also becomes the screen title.
 * GameViewModel's getAllData supplies every stored game, and setList keeps only those whose
 * categories equal that value before passing them to the adapter.
 */
package com.vellator.allinoneescape

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vellator.allinoneescape.adapter.GameListAdapter
import com.vellator.allinoneescape.databinding.FragmentFirstBinding
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.roomdb.GameViewModel

/**
 * The stored games of one category, the extra "gametype", searchable by name, each with its
 * favourite heart and a tap to play.
 */
class CategoryDetailActivity : AppCompatActivity() {

    private lateinit var binding: FragmentFirstBinding
    var adapter: GameListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentFirstBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val gameType = intent.getStringExtra("gametype")
        title = gameType
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Each tile is given a third of the screen width in pixels, e.g. 1080 / 3 = 360.
        adapter = GameListAdapter(this, displayMetrics.widthPixels / 3)
        binding.gameList.layoutManager = GridLayoutManager(this, 2)
        binding.gameList.adapter = adapter
        binding.edtSearchGame.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This runs on every change, so each keystroke filters the adapter's list again.
                // The adapter is assigned above, before this listener is attached.
                adapter!!.getFilter().filter(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })

        // Each emission of the whole table replaces the grid's list through setList, both on first
        // load and after any write.
        ViewModelProvider(this).get(GameViewModel::class.java).getAllData.observe(this, Observer {
            setList(it, gameType)
        })
    }

    fun setList(list: List<Games>, gameType: String?) {
        // The spinner is hidden on the first emission, even when no game matches and the grid
        // stays empty.
        binding.progressBar.visibility = View.GONE
        // The match is exact equality, so a null gameType keeps only games whose categories is
        // null.
        adapter?.setDataToList(list.filter { it.categories == gameType })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate closes this activity and returns to the one below it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
