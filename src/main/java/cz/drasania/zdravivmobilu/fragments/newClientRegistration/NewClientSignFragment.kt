/*
 * Shows the signature step of the registration wizard as a widget list and enables Next only once
 * a signature path is stored. It reads and writes state held by the parent
 * NewClientRegistrationWizzardTabFragment. Without a signature, a blank JPEG path is sent to the
 * signing screen. The result returns through the "back_bundle" fragment result, is saved as
 * signLocalUri and the list is rebuilt.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.content.Context
import android.graphics.Bitmap
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.ISignWidget
import cz.drasania.zdravivmobilu.widgets.SignWidget
import cz.drasania.zdravivmobilu.widgets.SpaceWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.io.File
import java.io.FileOutputStream

class NewClientSignFragment : BaseWidgetFragment(), INextPrev {
	companion object {
		fun newInstance() = NewClientSignFragment()
	}

	override fun initAdditional() {
		super.initAdditional()
		recyclerView?.setBackgroundColor(appContext.getThemeColor(R.attr.blueLevelThree))
		// Keeps up to 1000 off-screen item views cached instead of recycling them.
		recyclerView?.setItemViewCacheSize(1000)
	}

	override fun loadData() {
		super.loadData()
		val navController = (context as? MainActivity)?.navigationController
		// Bound to this fragment's lifecycle; nothing is registered if the host activity is not
		// MainActivity.
		navController?.fragmentManager?.setFragmentResultListener(
			"back_bundle",
			this
		) { requestKey, bundle ->
			val pathFromBundle = bundle.getString("IMAGE_SRC")
			(parentFragment as? NewClientRegistrationWizzardTabFragment)?.let {
				it.registrationsState?.signLocalUri = pathFromBundle
			}
			showData()
		}
		showData()
	}

	override fun onResume() {
		super.onResume()
		showData()
	}

	fun showData() {
		val newItems = MyDynamicWidgetListModel()
		val fragment = parentFragment as? NewClientRegistrationWizzardTabFragment


		newItems.add(
			newClientTitleWidget("Podpis")
		)

		// souhlas is iterated as a map; only entries whose typ is "text" are shown, and a null
		// text becomes an empty line.
		fragment?.agreementsRegistrationSign?.souhlas?.let {
			it.forEach {
				if(it.value.typ == "text"){
					newItems.add(
						W.textWidget(it.value.text?:"").apply {
							paddingBottomPx = 0
						}
					)
				}
			}
		}


		// Newborn path: no signature is asked for and updateButtons is not called, so nextEnabled
		// keeps its current value.
		if(fragment?.registrationsState?.isNewbornBaby == true){
			newItems.add(
				W.doneRedButton("Přejít k ověření totožnosti".uppercase()) {
					fragment?.next()
				}
			)
		}else{

			val imagePath = fragment?.registrationsState?.signLocalUri
			if(imagePath != null){
				val widget = SignWidget().apply {
					bgColor = appContext.getThemeColor(R.attr.blueLevelThree)
					signPath = imagePath
					setDelegate(object: ISignWidget{
						override fun signDelete() {
							fragment?.registrationsState?.signLocalUri = null
							showData()
						}
					})
					paddingBottomPx = 0.dp
				}

				newItems.add(widget)
				newItems.add(
					W.doneRedButton("Přejít k ověření totožnosti".uppercase()) {
						fragment?.next()
					}
				)
				updateButtons(true)
			}else{
				// A new blank 1024×1024 JPEG is written on each rebuild that has no signature; its
				// path is what the signing screen receives.
				val tmpJPG = createTempJPGFile(requireContext(), createBitmapWithWhiteBackground(1024, 1024))
				val path = tmpJPG.path

				newItems.add(
					W.doneRedButton("Podepsat se".uppercase()) {
						(context as? MainActivity)?.navigationController?.navigateToSignFragment(path)
					}
				)
				updateButtons(false)
			}
		}
		newItems.add(
			SpaceWidget().apply {
				weight = 1
				color = appContext.getETColor(R.color.white)
			})



		newItems.add(W.dotsSpaceBottomWidget())
		adapter?.updateDataUsingDiff(newItems)
	}

	override var prevEnabled = true
	override var nextEnabled: Boolean = false

	/**
	 * Casts the parent without a null check, so this fragment must be hosted by
	 * NewClientRegistrationWizzardTabFragment.
	 */
	fun updateButtons(enable: Boolean = false) {
		this.nextEnabled = enable
		(parentFragment as NewClientRegistrationWizzardTabFragment).refreshPrevNext()
	}

	override var pFrageHelper: NewClientRegistrationWizzardTabFragment? = null
	override var screenName: String = "NewClientSignFragment"
	override var isChildFragment: Boolean = true

	fun createTempJPGFile(context: Context, bitmap: Bitmap): File {
		val tempFile = File.createTempFile(
			"sign",
			".jpg",
			context.cacheDir
		)

		// use closes the stream even if compression throws; the file name is "sign", then a random
		// part, then ".jpg".
		FileOutputStream(tempFile).use { stream ->
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream) // 100 = quality
		}
		return tempFile
	}
}

/**
 * A blank white sheet of the given size for the signature to be drawn on.
 */
fun createBitmapWithWhiteBackground(width: Int, height: Int): Bitmap =
	Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
