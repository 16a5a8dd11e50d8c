/*
 * Builds a scrolling menu of icon buttons, each of which opens another screen, using the recycler
 * view and adapter that BaseWidgetFragment provides. loadData calls showData. showData fills one
 * MyDynamicWidgetListModel with the fixed buttons from showStaticData and hands it to the adapter
 * at once. It then observes the unread-news query zipped with the news-title LiveData, and on
 * every emission it clears and refills that same model with an optional news button placed first.
 * Several buttons choose between a map screen and a list screen from ConfigUtils.showMap, and that
 * choice is made when the button is tapped, not when the list is built.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.NewsType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.network.experimental.zip
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration

class PublicFragment : BaseWidgetFragment() {

    companion object {
        fun newInstance() = PublicFragment()
    }


    override var screenName: String? = null

    override var setDisplayHomeAsUpEnabled: Boolean = false

    override fun initAdditional() {
        super.initAdditional()
        // Draws a 1 dp divider between rows in the theme's separator colour; it is added once
        // here, so rebuilding the list does not stack more dividers.
        recyclerView?.addItemDecoration(SeparatorDecoration(requireContext(),
            requireContext().getThemeColor(R.attr.separator_color),
            getDp(1F),
            true))
    }

    override fun loadData() {
        super.loadData()
        // The list is filled only after the base class has done its own loading.
        showData()
    }

    /**
     * Appends the fixed buttons to whatever the model already holds and never clears it, so a
     * caller that reuses a model must clear it first or the buttons appear twice.
     */
    fun showStaticData(model: MyDynamicWidgetListModel) {
        model.add(W.basicButton(
            R.drawable.pojistenec_registrace_eprepazka,
            getString(R.string.new_client_registration),
            {
                navigationController?.navigateToNewClientRegistrationFragment()
            },
            subtitle = getString(R.string.registration_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_pojisteni,
            getString(R.string.travel_insurance),
            {
                // The page address is the REST server base joined with a fixed path, so changing
                // IClientRest.SERVER moves this page as well.
                navigationController?.navigateToCPZPWebView(
                    IClientRest.SERVER + "maplikace2/pojisteni.php",
                    getString(R.string.travel_insurance)
                )
            },
            subtitle = getString(R.string.insurence_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_lekarna,
            getString(R.string.find_pharmacy),
            {
                // The comparison with true also covers a null showMap, so null falls through to
                // the list screen, as false does.
                if (ConfigUtils.showMap == true) {
                    navigationController?.navigateToPharmacyMapFragment()
                } else {
                    navigationController?.navigateToPharmacyListFragment()
                }
            },
            subtitle = getString(R.string.find_pharmacy_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_lekar,
            getString(R.string.find_doctor),
            {
                if (ConfigUtils.showMap == true) {
                    navigationController?.navigateToDoctorsMapFragment()
                } else {
                    navigationController?.navigateToDoctorsListFragment()
                }
            }, subtitle = getString(R.string.find_doctor_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_pobocka_cpzp,
            getString(R.string.find_cpzp),
            {
                if (ConfigUtils.showMap == true) {
                    navigationController?.navigateToCpzpMapFragment()
                } else {
                    navigationController?.navigateToCpzpListFragment()
                }
            }, subtitle = getString(R.string.find_cpzp_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_aktuality,
            "Aktuality",
            {
                // These three buttons share one destination fragment, and exactly one of the three
                // flags is true, which selects which feed it shows.
                navigationController?.navigateToActionEventsSalesFragment(
                    isNews = true,
                    isActions = false,
                    isSales = false,
                    title = "Aktuality"
                )
            },
            subtitle = "Novinky z Example"
        ))

        model.add(W.basicButton(
            R.drawable.icon_akce,
            "Akce s Example",
            {
                navigationController?.navigateToActionEventsSalesFragment(
                    isNews = false,
                    isActions = true,
                    isSales = false,
                    title = "Akce s Example"
                )
            },
            subtitle = "Informace o pořádaných akcích"
        ))

        model.add(W.basicButton(
            R.drawable.icon_slevy,
            "Slevy s Example",
            {
                navigationController?.navigateToActionEventsSalesFragment(
                    isNews = false,
                    isActions = false,
                    isSales = true,
                    title = "Slevy s Example"
                )
            },
            subtitle = "Slevy pro pojištěnce Example"
        ))

        model.add(W.basicButton(
            R.drawable.verejne_cisla,
            getString(R.string.important_numbers),
            {
                navigationController?.navigateToImportantNumbersFragment()
            }, subtitle = getString(R.string.important_nuber_subtitle)
        ))

        model.add(W.basicButton(
            R.drawable.verejne_pohotovost,
            getString(R.string.medical_emergency),
            {
                if (ConfigUtils.showMap == true) {
                    navigationController?.navigateToEmergencyMapFragment()
                } else {
                    navigationController?.navigateToEmergencyListFragment()
                }
            }, subtitle = getString(R.string.medical_emergency_subtitle)
        ))


        model.add(W.basicButton(
            R.drawable.verejne_ockovani,
            getString(R.string.vaccination),
            {
                navigationController?.navigateToVacciantionTabFragment()
            }, subtitle = getString(R.string.vaccination_subtitle)
        ))
    }

    fun showData() {
        // The same model instance is used for the first fill and inside the observer below, which
        // clears it before each rebuild.
        val model = MyDynamicWidgetListModel()

        showStaticData(model)

        // The fixed buttons appear immediately, without waiting for the database and the news
        // title to emit.
        adapter?.updateData(model)

        // Rebuild the list with the news button on top whenever the unread count or news title changes
        Db.getDatabase(this.getAppContext())?.newsDao()?.loadAllUnread()?.zip(
            ConfigUtils.newsTitleLiveData
        )?.observe(
            this,
            { tupple ->
                model.clear()
                // The first value of the zipped pair comes from the unread query; a null count
                // gives a badge of 0.
                val count = tupple.first

                // A news button is added only for NOVINKY or SOUTEZ; any other news type leaves
                // just the fixed buttons.
                if (ConfigUtils.newsType == NewsType.NOVINKY) {
                    model.add(
                        W.basicButton(
                            R.drawable.verejne_novinky,
                            ConfigUtils.newsTitle ?: "",
                            {
                                navigationController?.navigateToNewsFragment()
                            },
                            ConfigUtils.newsSubtitle,
                            count?.toInt() ?: 0
                        )
                    )
                } else if (ConfigUtils.newsType == NewsType.SOUTEZ) {
                    // The SOUTEZ variant uses its own icon, replaces a null subtitle with an empty
                    // string, and turns both text lines red.
                    val basicButton = W.basicButton(
                        R.drawable.verejne_soutez,
                        ConfigUtils.newsTitle ?: "",
                        {
                            navigationController?.navigateToNewsFragment()
                        },
                        ConfigUtils.newsSubtitle ?: "",
                        count?.toInt() ?: 0
                    )

                    basicButton.textColor = basicButton.getAppContext().getETColor(R.color.dotRed)
                    basicButton.subtitleColor = basicButton.getAppContext().getETColor(R.color.dotRed)
                    model.add(basicButton)
                }
                // The fixed buttons are appended after the news button, which keeps the news
                // button at the top of the list.
                showStaticData(model)

                adapter?.updateData(model)
            }
        )
    }
}
