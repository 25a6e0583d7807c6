/*
 * Shows a searchable two-column grid of games limited to the Adventure category. Once the view
 * exists, a connection monitor drives loading: each connected report observes gamesList from
 * GameListViewModel. Every game it delivers is copied with a random colour and inserted through
 * GameViewModel. The grid is fed from GameViewModel's stored data (getAllData) after setStoredList
 * filters it, so it shows what has been stored rather than the network reply. Text typed in the
 * search box goes to the adapter's filter.
 */
package com.vellator.allinoneescape

import android.annotation.SuppressLint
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
import com.vellator.allinoneescape.adapter.GameListAdapter
import com.vellator.allinoneescape.databinding.FragmentFirstBinding
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.roomdb.GameViewModel
import com.vellator.allinoneescape.utils.ConnectionStateMonitor
import com.vellator.allinoneescape.viewmodel.GameListViewModel

class ThirdFragment : Fragment() {

    private var _binding: FragmentFirstBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    var gameListViewModel: GameListViewModel? = null
    var adapter: GameListAdapter? = null
    /**
     * Assigned in onViewCreated; setList dereferences it with !!, so setList must not run before
     * then.
     */
    var mGameViewModel: GameViewModel? = null
    var connectionStateMonitor: ConnectionStateMonitor? = null
    /**
     * Offline, only a toast is shown. Each connected emission observes gamesList again, tied to the
     * fragment's lifecycle, in place of the observer before; a failed request's null loads nothing.
     */
    var connectionObserver =
        Observer<Boolean> { isConnected ->
            if (!isConnected) {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            } else {
                gameListViewModel?.gamesList?.removeObservers(this@ThirdFragment)
                gameListViewModel?.gamesList?.observe(this@ThirdFragment, Observer {
                    if (it != null) setList(it)
                })
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentFirstBinding.inflate(inflater, container, false)
        return binding.root

    }

    @SuppressLint("ResourceType")
    fun setList(list: List<Games>) {
        // The spinner is hidden as soon as any list arrives, including an empty one.
        binding.progressBar.visibility = View.GONE
        for (games in list) {

            // Each game is copied field by field with a freshly picked colour, so the same game
            // gets a new colour every time the list is delivered.
            val newGameItem =
                Games(
                    games.id,
                    games.orientation,
                    games.icon,
                    games.url,
                    games.name,
                    games.categories,
                    games.isIsfavourite,
                    games.isPlayed,
                    getRandomMaterialColor("50")
                )
            mGameViewModel!!.insert(newGameItem)
        }
        // The adapter is fed from the stored data, not from the list just received, through one
        // observer however often the list arrives.
        mGameViewModel?.getAllData?.removeObservers(this)
        mGameViewModel?.getAllData?.observe(this, Observer {
            setStoredList(it)
        })

    }

    fun setStoredList(list: List<Games>) {

        var finalList = ArrayList<Games>()
        for (games in list) {
            // The match is exact and case-sensitive; any other category value is dropped.
            if (games.categories.equals("Adventure")){
                finalList.add(games)
            }
        }
        adapter?.setDataToList(finalList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built before the grid is set up and is given a third of the screen width.
        adapter = GameListAdapter(activity, getWidth())
        connectionStateMonitor =
            ConnectionStateMonitor(activity)
        // The view's lifecycle is used here, so connection updates stop when the view is
        // destroyed.
        connectionStateMonitor?.observe(viewLifecycleOwner, connectionObserver)
        gameListViewModel =
            ViewModelProvider(this).get(GameListViewModel::class.java)
        mGameViewModel = ViewModelProvider(this).get(GameViewModel::class.java)
        binding.gameList.layoutManager = GridLayoutManager(activity, 2)
        binding.gameList.setNestedScrollingEnabled(false)
        binding.gameList.setHasFixedSize(true)
        binding.gameList.setItemViewCacheSize(20)
        binding.gameList.adapter = adapter
        binding.edtSearchGame.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Each change filters again using the full text typed so far.
                adapter!!.getFilter().filter(s.toString())

            }
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })




    }

    /**
     * Example: a display 1080 pixels wide gives 360. If there is no activity, the metrics stay at
     * zero and 0 is returned.
     */
    fun getWidth(): Int {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics);
        return displayMetrics.widthPixels / 3
    }

    /**
     * Looks up an integer array resource named mdcolor_ plus the suffix, for example mdcolor_50,
     * and picks a random entry from it. If no such array exists, getIdentifier returns 0 and grey
     * is used. Example: with 10 colours, Math.random() in [0, 1) times 10 truncates to an index
     * from 0 to 9.
     */
    private fun getRandomMaterialColor(typeColor: String): Int {
        var returnColor = Color.GRAY
        val arrayId: Int =
            context!!.resources.getIdentifier("mdcolor_$typeColor", "array", context!!.packageName)
        if (arrayId != 0) {
            val colors: TypedArray = context!!.resources.obtainTypedArray(arrayId)
            val index = (Math.random() * colors.length()).toInt()
            returnColor = colors.getColor(index, Color.GRAY)
            // recycle releases the TypedArray, so it must come after getColor.
            colors.recycle()
        }
        return returnColor
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive; any later read of binding
        // throws.
        _binding = null
    }

}
