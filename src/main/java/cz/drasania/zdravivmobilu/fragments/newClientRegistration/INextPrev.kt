/*
 * Declares mutable next and previous enable flags and a nullable
 * NewClientRegistrationWizzardTabFragment reference.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

interface INextPrev {
    var nextEnabled:Boolean
    var prevEnabled:Boolean
    var pFrageHelper: NewClientRegistrationWizzardTabFragment?
}
