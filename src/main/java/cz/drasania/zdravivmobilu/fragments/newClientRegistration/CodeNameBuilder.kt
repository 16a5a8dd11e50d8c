/*
 * Singleton function object pairing code and desc into a new CodeName.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

internal object CodeNameBuilder : (String, String) -> CodeName {
    override fun invoke(code: String, desc: String): CodeName = CodeName(code, desc)
}
