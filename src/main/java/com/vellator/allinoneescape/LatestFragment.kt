/*
 * Shows the games list from GameListViewModel in a two-column grid with search, and passes every
 * received game to the local database with a random light colour. A ConnectionStateMonitor drives
 * loading. Each true emission leads to setList, which rebuilds gameList, inserts each game, then
 * subscribes to the stored rows so that each database change pushes gameList to the adapter
 * through setStoredList. On a first run, until APP_FLAG is written, onViewCreated wipes the stored
 * games and cached preferences. The binding is valid only between onCreateView and onDestroyView.
 */
package com.vellator.allinoneescape

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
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
import com.vellator.allinoneescape.adapter.GameHomeListAdapter
import com.vellator.allinoneescape.databinding.FragmentFirstBinding
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.notification.SharedPrefHelpers
import com.vellator.allinoneescape.roomdb.GameViewModel
import com.vellator.allinoneescape.utils.ConnectionStateMonitor
import com.vellator.allinoneescape.viewmodel.GameListViewModel

class LatestFragment : Fragment() {
    private var _binding: FragmentFirstBinding? = null


    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    var gameListViewModel: GameListViewModel? = null
    var adapter: GameHomeListAdapter? = null
    var connectionStateMonitor: ConnectionStateMonitor? = null
    var mGameViewModel: GameViewModel? = null
    /**
     * gameList holds the latest received games with their colours; finalgameList is the copy
     * handed to the adapter, refilled on each stored-row emission.
     */
    var gameList: ArrayList<Games> = ArrayList<Games>()
    var finalgameList: ArrayList<Games> = ArrayList<Games>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFirstBinding.inflate(inflater, container, false)
        return binding.root


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The adapter gets a third of the screen width in pixels, computed by width below.
        adapter = GameHomeListAdapter(activity as Context, width)

        connectionStateMonitor = ConnectionStateMonitor(activity as Context)
        connectionStateMonitor?.observe(viewLifecycleOwner, connectionObserver)


        gameListViewModel = ViewModelProvider(this).get(GameListViewModel::class.java)
        mGameViewModel = ViewModelProvider(this).get(GameViewModel::class.java)

        binding.gameList.layoutManager = GridLayoutManager(activity as Context, 2)
        binding.gameList.setNestedScrollingEnabled(false)
        // A zero change duration redraws rows updated in place without the change animation.
        binding.gameList.getItemAnimator()!!.changeDuration = 0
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


        // Until APP_FLAG is set, wipe the stored games and cached preferences once
        if (mGameViewModel != null) {
            // The read defaults to false when the key is missing, so a fresh install takes this
            // branch once. clearAllData runs before APP_FLAG is written, so the flag survives the
            // clear and later views skip the wipe.
            if (SharedPrefHelpers.readFromCache(requireContext(), "APP_FLAG", false) == false) {
                mGameViewModel!!.deleteALL()
                SharedPrefHelpers.clearAllData(requireContext())
                SharedPrefHelpers.writeToCache(requireContext(), "APP_FLAG", true)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * Each true emission observes the network list again, in place of the observer before; each
     * false one shows a toast. A failed request sends null, which loads nothing.
     */
    var connectionObserver: Observer<Boolean> = Observer { isConnected ->
        if (isConnected) {
            gameListViewModel?.gamesList?.removeObservers(this)
            gameListViewModel?.gamesList?.observe(
                this, { games ->

                    if (games != null) setList(games)

                }
            )
        } else {

            Toast.makeText(activity as Context, "No Internet Connection", Toast.LENGTH_SHORT)
                .show()


        }
    }

    fun setList(list: List<Games>) {
        // The spinner is hidden on the first non-null list.
        binding.progressBar.visibility = View.GONE
        finalgameList.clear()
        gameList.clear()
        for (games in list) {
            // "50" selects the resource array mdcolor_50; if that array is missing, the colour is
            // Color.GRAY.
            var randomMaterialColor = getRandomMaterialColor("50")
            // Copies every field but puts the random colour in the last argument, so every load
            // recolours the games.
            val gamesnew = Games(games.id, games.orientation, games.icon, games.url, games.name, games.categories,
                    games.isIsfavourite, games.isPlayed,randomMaterialColor)
            // Each game is inserted before the stored-row observer below is attached.
            mGameViewModel!!.insert(gamesnew)
            gameList.add(gamesnew)

        }


        // Every emission of the stored rows calls setStoredList, once, however often setList runs.
        mGameViewModel?.getAllData?.removeObservers(this)
        mGameViewModel?.getAllData?.observe(this,
            { games ->
                setStoredList(games)

            })


    }

    /**
     * The stored rows passed in are not used: finalgameList is set to gameList from the latest
     * setList, so each emission of the stored rows shows every game once.
     */
    fun setStoredList(list: List<Games>) {

        // For example, if the last setList got 12 games, every stored-row emission shows those 12,
        // whatever the database currently holds.
        finalgameList.clear()
        finalgameList.addAll(gameList)
        adapter?.setDataToList(finalgameList)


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

    private fun getRandomMaterialColor(typeColor: String): Int {
        var returnColor = Color.GRAY
        // getIdentifier returns 0 when no array has this name, which leaves the gray default.
        val arrayId = context!!.resources.getIdentifier("mdcolor_$typeColor", "array", context!!.packageName)
        if (arrayId != 0) {
            val colors: TypedArray = context!!.resources.obtainTypedArray(arrayId)
            // Math.random() is in [0, 1), so index runs from 0 to length - 1; for example, length
            // 10 and a random value of 0.57 give index 5.
            val index = (Math.random() * colors.length()).toInt()
            returnColor = colors.getColor(index, Color.GRAY)
            // A TypedArray must be recycled once it has been read, so this call comes after
            // getColor.
            colors.recycle()
        }
        return returnColor
    }

}
