/*
 * Callback that hands back one drug chosen for interaction checking.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple

interface IDrugsForInteractionDelegate {

    fun drugSelected(drug: DrugForInteractionSimple)

}
