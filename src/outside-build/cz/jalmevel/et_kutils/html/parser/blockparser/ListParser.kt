/*
 * Turns a run of list tokens into flat blocks: a start marker, one listItem block for each
 * non-blank item, and a matching end marker. parse peeks at the shared TokenParser and consumes
 * only the tokens it handles, so a token that ends the list can stay in the stream for the caller.
 * Item text comes from tags that TextParser.Factory allows, and paragraph tags inside items are
 * consumed without output. Any other token goes to handleToken, whose result decides whether to
 * stop, re-peek or skip. A list that ends with no items yields an empty result.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class ListParser(
    override var blockParsers: List<BlockParserFactory>,
    override var tokenParser: TokenParser,
    override var firstToken: Token
): BlockParser {
    var res: MutableList<Block> = mutableListOf()
    var insideListItem: Boolean = false
    var listItemText: String = ""

    fun clear() {
        res = mutableListOf()
        insideListItem = false
        listItemText = ""
    }

    /**
     * Emits the gathered text as a listItem block only while inside an item and only when the text
     * is not blank after trimming, then resets the text. It is called at each item boundary and
     * once more after the loop.
     */
    fun checkAddListItem() {
        listItemText = listItemText.trim()
        if (insideListItem && listItemText.isNotEmpty()) {
            res.add(Block(type = BlockType.listItem, textValue = listItemText))
            listItemText = ""
        }
    }

    override fun parse(): List<Block> {
        clear()
        // Any first token that is not an ordered-list tag opens an unordered list, and that
        // includes a bare listItem.
        val type = if (firstToken.tag == Tag.orderedList) BlockType.orderedListStart else BlockType.unorderedListStart
        res.add(Block(type = type))
        // When a list starts at an item tag with no list tag, that token is passed to returnToken
        // so the loop can read it again as the opening of the first item.
        if (firstToken.tag == Tag.listItem) {
            tokenParser.returnToken(firstToken)
        }

        while (true) {
            val token = tokenParser.peekNext() ?: break
            if (token.tag == Tag.listItem) {
                checkAddListItem()
                // A closing item tag flushes the item and leaves insideListItem false, so text
                // that falls between items is dropped.
                insideListItem = !token.isClosing
                listItemText = ""
                tokenParser.getNext()
            } else if (token.tag == Tag.paragraph && insideListItem) {
                // just ignore
                tokenParser.getNext()
            } else if (TextParser.Factory.allowedTags.contains(token.tag)) {
                if (insideListItem) {
                    listItemText += token.textValue
                }
                tokenParser.getNext()
            } else if ((token.tag == Tag.orderedList || token.tag == Tag.unorderedList) && token.isClosing) {
                tokenParser.getNext()
                break
            } else {
                // brk stops without consuming the token, and cnt re-peeks without consuming it.
                // Any other result skips the token.
                val r = handleToken(this, token)
                if (r == TokenHandlerResult.brk) {
                    break
                } else if (r == TokenHandlerResult.cnt) {
                    continue
                } else {
                    tokenParser.getNext()
                }
            }
        }

        // Flushes a last item that had no closing tag, for example text after the final item
        // opening when the stream runs out.
        checkAddListItem()
        res.add(Block(type = if (type == BlockType.orderedListStart) BlockType.orderedListEnd else BlockType.unorderedListEnd))

        // only start and end blocks, no items: drop the list
        if (res.size == 2) {
            res = mutableListOf()
        }

        return res
    }

    companion object Factory : BlockParserFactory {
        override fun isBuiltIn(): Boolean = true
        /**
         * A bare listItem also matches, so items with no surrounding list tag still start a list.
         */
        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.unorderedList || token.tag == Tag.orderedList || token.tag == Tag.listItem
        }

        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return ListParser(blockParsers, tokenParser, firstToken)
        }

    }
}
