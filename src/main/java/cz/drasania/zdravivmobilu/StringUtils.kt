/*
 * Puts one space between each pair of characters, so "abc" becomes "a b c" and an empty string
 * stays empty. The JvmName function exposes the same for Java callers.
 */
package cz.drasania.zdravivmobilu

fun String.spaceAfterChar() : String {
    val st = StringBuilder()
    // Starts empty so the result has no leading space.
    var space = ""
    this.toCharArray().forEach { char ->
        st.append(space)
        st.append(char)
        space = " "
    }
    return st.toString()
}
@JvmName("spaceAfterCharOf") fun spaceAfterChar(text: String): String = text.spaceAfterChar()
