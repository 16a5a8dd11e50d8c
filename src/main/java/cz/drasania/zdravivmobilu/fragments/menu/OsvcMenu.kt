package cz.drasania.zdravivmobilu.fragments.menu

import android.content.Context

/** Self-employed (OSVČ) menu: a fixed selection of the [InsuredCustomerMenu] entries, in this order. */
object OsvcMenu {

    fun items(ctx: Context): List<MenuItem> {
        val insured = InsuredCustomerMenu.all(ctx)
        val selfInsuredOnly = listOf(
            "insured_payment_preview",
            "insured_insurance_state",
            "insured_osvc",
            "insured_deposit_change",
            "insured_bank_accounts",
            "insured_box_content",
        )
        // getValue throws if an id is missing from InsuredCustomerMenu.all. Rows follow this
        // list's order.
        return selfInsuredOnly.map { insured.getValue(it) }
    }
}
