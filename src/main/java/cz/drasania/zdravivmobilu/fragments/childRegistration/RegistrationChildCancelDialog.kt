/*
 * Shows an HTML dialog, titled with the child registration string, that tells the client they can
 * retry the online request later or use other channels. okAction runs with the dialog when the
 * user confirms.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import android.content.Context
import android.content.DialogInterface

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkHtmlDialog

/**
 * Registrace dítěte
 */
fun Context.showRegistrationChildCancelDialog(okAction: (dialog: DialogInterface) -> Unit = {}){
    // okAction defaults to a no-op, so callers that only need the dialog closed may omit it.
    showOkHtmlDialog(
        getAppContext(this).getString(R.string.registration_child),
        "Vážený kliente,<br/>" +
                "online přidělení oprávnění na dítě v E-přepážce ZPEX můžete kdykoliv později zkusit znovu, " +
                "případně můžete využít možnosti přidělení na kterékoliv pobočce ZPEX " +
                "(po předložení dokladu totožnosti a rodného listu dítěte), nebo prostřednictvím webu " +
                "<a href=\"https://portal.example\">portal.example</a> vyplněním žádosti o oprávnění a následné " +
                "aktivaci po doručení aktivačního kódu prostřednictvím poštovní zásilky do vlastních rukou.",
        okAction
    )
}
