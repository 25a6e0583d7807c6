/*
 * Shows one tile per category in a two-column grid, filled from GameViewModel's getCategoryData
 * once the device is online. ConnectionStateMonitor is observed on the view's lifecycle, so it
 * reports only while the view exists. Each report of a connection subscribes to the category data
 * again; a lost connection only shows a toast. The search box filters the adapter's list on every
 * change.
 */
package com.vellator.allinoneescape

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
import com.vellator.allinoneescape.adapter.CategoryListAdapter
import com.vellator.allinoneescape.databinding.FragmentFirstBinding
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.roomdb.GameViewModel
import com.vellator.allinoneescape.utils.ConnectionStateMonitor

/**
 * The Categories screen: one tile per category of the stored games; a tap opens
 * CategoryDetailActivity. The search filters by category.
 */
class SecondFragment : Fragment() {

    private var _binding: FragmentFirstBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    var adapter: CategoryListAdapter? = null
    var mGameViewModel: GameViewModel? = null
    var connectionStateMonitor: ConnectionStateMonitor? = null

    /**
     * ConnectionStateMonitor sends a value only when the state changes, so this runs once for each
     * drop and once for each return of the network.
     */
    var connectionObserver =
        Observer<Boolean> { isConnected ->
            if (!isConnected) {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            } else {
                // Removing the old observer first keeps one observer per fragment, however many
                // times the connection comes back. Without this, every reconnect would add another
                // observer, and setList would run once per observer. The owner is the fragment
                // itself, not its view lifecycle.
                mGameViewModel?.getCategoryData?.removeObservers(this@SecondFragment)
                mGameViewModel?.getCategoryData?.observe(this@SecondFragment, Observer {
                    setList(it)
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

    fun setList(list: List<Games>) {
        // The spinner is hidden only when the first list arrives, so while offline it keeps
        // spinning.
        binding.progressBar.visibility = View.GONE
        // The list is passed on whole, with no filtering here.
        adapter?.setDataToList(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CategoryListAdapter(activity, getWidth())
        connectionStateMonitor = ConnectionStateMonitor(activity)
        // LiveData delivers only once the view lifecycle has started, and by then mGameViewModel
        // below is set. The monitor unregisters its network callback when the view stops.
        connectionStateMonitor?.observe(viewLifecycleOwner, connectionObserver)
        mGameViewModel = ViewModelProvider(this).get(GameViewModel::class.java)
        binding.gameList.layoutManager = GridLayoutManager(activity, 2)
        binding.gameList.setNestedScrollingEnabled(false)
        // This tells the RecyclerView that adapter changes do not alter its own size, which spares
        // it a layout pass.
        binding.gameList.setHasFixedSize(true)
        binding.gameList.adapter = adapter
        binding.edtSearchGame.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter!!.getFilter().filter(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * Returns one third of the screen width in pixels.
     */
    fun getWidth(): Int {
        // If the fragment has no activity, the metrics stay at their defaults and the result is 0
        // / 3 = 0.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels / 3
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be collected while the fragment itself
        // lives on.
        _binding = null
    }
}
