/*
 * Defines how block parsers are found and built: isMatch tests a token, instantiate creates a
 * parser that shares the factory list and the token stream, and isBuiltIn separates the built-in
 * factories from the others.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

interface BlockParserFactory {
    fun isBuiltIn(): Boolean
    fun isMatch(token: Token): Boolean
    fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser

    companion object {
        /**
         * Returns a new list on every read, with TextParser first and BreakParser last.
         */
        val parsers: List<BlockParserFactory>
            get() = listOf(
                TextParser.Factory,
                TableParser.Factory,
                ListParser.Factory,
                LineParser.Factory,
                ImageParser.Factory,
                HeaderParser.Factory,
                BreakParser.Factory
            )
    }
}
