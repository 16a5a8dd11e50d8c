/*
 * Singleton function object that wraps a code and description pair into a CodeName.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

internal object ChangedCodeNameBuilder : (String, String) -> CodeName {
    override fun invoke(code: String, desc: String): CodeName = CodeName(code, desc)
}
