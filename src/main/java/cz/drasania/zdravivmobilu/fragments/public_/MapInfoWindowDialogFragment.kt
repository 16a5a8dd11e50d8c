package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import cz.drasania.zdravivmobilu.R

/**
 * Map info window shown as a dialog: an empty R.id.infoWindowFrameLayout into which the caller puts
 * a [MapInfoFragment] through this dialog's childFragmentManager, as the map widgets do inline.
 */
class MapInfoWindowDialogFragment : DialogFragment() {

    companion object {
        fun newInstance() = MapInfoWindowDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.infoWindowFrameLayout }
}
