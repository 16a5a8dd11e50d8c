/*
 * Declares an empty ViewModel with no state or members of its own.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.ViewModel

class StaticDataViewModel : ViewModel()
