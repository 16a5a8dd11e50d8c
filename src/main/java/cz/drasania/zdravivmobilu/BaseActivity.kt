/*
 * Base screen that installs a toolbar layout, forces light mode and leaves the screen content to
 * subclasses, whose prepare and then refresh run at the end of onCreate. Back presses go first to
 * the fragment stored in actualFragment, and the default handling runs only when that fragment
 * does not consume them.
 */
package cz.drasania.zdravivmobilu

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import cz.drasania.zdravivmobilu.databinding.ActivityBaseBinding
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
  private lateinit var binding: ActivityBaseBinding


  open fun getTitleRes(): Int {
    return R.string.app_name
  }


  var actualFragment: BaseFragment? = null
    set(af) {
      field = af
    }


  val navigationController = NavigationController(R.id.container, supportFragmentManager, this)


  abstract fun prepare(savedInstanceState: Bundle?)
  abstract fun refresh()


  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate so the activity is built with the light theme.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    super.onCreate(savedInstanceState)

    binding = ActivityBaseBinding.inflate(layoutInflater)
    setContentView(binding.root)


    setSupportActionBar(binding.toolbar)

    val ab = supportActionBar
    if (ab != null) {
      ab.setHomeAsUpIndicator(R.drawable.menu)
      ab.setHomeActionContentDescription("Zpět")
    }

    if (ab != null) {
      ab.setTitle(getString(getTitleRes()))
    }

    // The toolbar and default title already exist here, so a subclass can override them in
    // prepare.
    prepare(savedInstanceState)

    refresh()
  }


  fun setTitle(title: String) {
    supportActionBar?.title = Html.fromHtml(title)

    // And this for accessibility tools
    val title1 = binding.toolbar.getChildAt(0)

    if (title1 is TextView) {
      title1.contentDescription = Html.fromHtml(title.lowercase(Locale.getDefault()))
    }
  }


  fun setTitleOnTouchListener(listener: View.OnTouchListener) {
    // If no custom view is set, no listener is attached.
    supportActionBar
      ?.customView
      ?.setOnTouchListener(listener)
  }


  fun secActualFragment(af: BaseFragment) {
    actualFragment = af
  }


  override fun onBackPressed() {
    // Let the current fragment handle back first
    val af = actualFragment

    // A true result means the fragment handled back, so the activity stays put.
    if (af != null && af.onBackPressed()) {
      return
    }


    super.onBackPressed()
  }
}
