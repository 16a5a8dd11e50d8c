/*
 * Shows the child-registration cancellation notice as an HTML dialog with a single OK button,
 * titled from R.string.registration_child.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

import android.content.Context
import android.content.DialogInterface

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkHtmlDialog

/**
 * okAction receives the dialog when OK is pressed and defaults to doing nothing, so callers that
 * only inform the user can omit it.
 */
fun Context.showRegistrationChildCancel2Dialog(okAction: (dialog: DialogInterface) -> Unit = {}){
    showOkHtmlDialog(
        getAppContext(this).getString(R.string.registration_child),
        "Vážený kliente,\n" +
                "pořízené fotografie byly z Vašeho mobilního zařízení vymazány a osobní údaje nebyly odeslány. " +
                "Zároveň jste odvolal souhlas se zpracováním osobních údajů za účelem ověření klienta a přidělení oprávnění " +
                "v E-přepážce a souhlas se zpracováním osobních údajů za účelem evidence v\u00a0E-přepážce ZPEX a jejího užívání.\n" +
                "Online přidělení oprávnění na dítě v E-přepážce ZPEX můžete kdykoliv později zkusit znovu, " +
                "případně můžete využít možnosti přidělení na kterékoliv pobočce ZPEX " +
                "(po předložení dokladu totožnosti a rodného listu dítěte), nebo prostřednictvím webu " +
                "<a href=\"https://portal.example\">portal.example</a>  vyplněním žádosti o oprávnění a následné " +
                "aktivaci po doručení aktivačního kódu prostřednictvím poštovní zásilky do vlastních rukou.",
        okAction
    )
}
