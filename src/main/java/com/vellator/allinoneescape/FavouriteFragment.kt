/*
 * Shows the locally stored games that are marked favourite in a two-column grid, and the search
 * box filters that grid through the adapter. Once the view exists, a ConnectionStateMonitor is
 * observed. Each true emission subscribes to the stored rows, and each row list goes through
 * setStoredList, which keeps only favourites and switches between the grid and the empty-state
 * view. The binding exists only between onCreateView and onDestroyView, so setStoredList touches
 * views that must still be alive.
 */
package com.vellator.allinoneescape

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vellator.allinoneescape.adapter.GameListTwoAdapter
import com.vellator.allinoneescape.databinding.FragmentFourthBinding
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.roomdb.GameViewModel
import com.vellator.allinoneescape.utils.ConnectionStateMonitor
import com.vellator.allinoneescape.viewmodel.GameListViewModel

class FavouriteFragment : Fragment() {
    private var _binding: FragmentFourthBinding? = null


    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    var gameListViewModel: GameListViewModel? = null
    var mGameViewModel: GameViewModel? = null
    /**
     * Reused and cleared on every setStoredList call, so the adapter always receives this same
     * list instance holding only the latest favourites.
     */
    val listData: ArrayList<Games> = ArrayList<Games>()
    var adapter: GameListTwoAdapter? = null
    var connectionStateMonitor: ConnectionStateMonitor? = null


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFourthBinding.inflate(inflater, container, false)
        return binding.root


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets a third of the screen width in pixels; for example, a 1080 px wide
        // display gives 360.
        adapter = GameListTwoAdapter(activity as Context, width)

        connectionStateMonitor = ConnectionStateMonitor(activity as Context)
        // Tied to viewLifecycleOwner, so emissions stop once the view is destroyed.
        connectionStateMonitor?.observe(viewLifecycleOwner, connectionObserver)

        gameListViewModel = ViewModelProvider(this).get(GameListViewModel::class.java)


        mGameViewModel = ViewModelProvider(this).get(GameViewModel::class.java)

        binding.gameList.layoutManager = GridLayoutManager(activity as Context, 2)
        binding.gameList.setNestedScrollingEnabled(false)
        binding.gameList.setHasFixedSize(true)
        binding.gameList.adapter = adapter
        binding.edtSearchGame.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke passes the whole current text to the adapter's Filter, which
                // decides what matches.
                adapter!!.filter.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Each true emission observes the stored games again, in place of the observer before; each
     * false one shows a toast instead of loading.
     */
    var connectionObserver: Observer<Boolean> = Observer { isConnected ->
        if (isConnected) {
            // Without this removal, each reconnect would add one more observer, and setStoredList
            // would then run once per observer on every emission.
            mGameViewModel?.getAllData?.removeObservers(this)
            mGameViewModel?.getAllData?.observe(
                this, { games ->
                    setStoredList(games)

                }
            )
        } else {

            Toast.makeText(activity as Context, "No Internet Connection", Toast.LENGTH_SHORT)
                .show()


        }
    }


    fun setStoredList(list: List<Games>) {
        // The spinner is hidden on the first delivery, even when that delivery is empty.
        binding.progressBar.visibility = View.GONE
        listData.clear()
        for (games in list) {

            // For example, rows A (favourite), B (not) and C (favourite) leave listData as [A, C].
            if (games.isIsfavourite) {
                listData.add(games)
            }
        }
        // An empty list, or one with no favourites, shows noFav and hides the grid.
        if (listData.size > 0) {
            binding.noFav.visibility = View.GONE
            binding.gameList.visibility = View.VISIBLE
        } else {
            binding.noFav.visibility = View.VISIBLE
            binding.gameList.visibility = View.GONE

        }

        adapter?.setDataToList(listData)

    }

    /**
     * Computed on each read from the activity's default display; if activity is null, the metrics
     * stay zero and width is 0.
     */
    val width: Int
        get() {
            val displayMetrics = DisplayMetrics()
            (activity?.getWindowManager())?.getDefaultDisplay()?.getMetrics(displayMetrics)
            return displayMetrics.widthPixels / 3
        }


}
