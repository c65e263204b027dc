/*
 * Hand-written view binding for the main layout that looks up the title, the VIP title and the tab
 * container once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tz.sweet.theatre.R

class MainBinding(val root: View) {
    /**
     * Each !! makes construction fail at once if the layout lacks that id.
     */
    val title: TextView = root.findViewById(R.id.title)!!
    val vipTitle: TextView = root.findViewById(R.id.vip_title)!!
    val tabs: LinearLayout = root.findViewById(R.id.tabs)!!

    companion object {
        /**
         * Inflates with no parent, so the root's layout params from XML are not applied.
         */
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.main, null))
    }
}
