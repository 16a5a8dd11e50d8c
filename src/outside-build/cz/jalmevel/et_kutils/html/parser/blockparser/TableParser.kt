/*
 * Turns a table's tokens into a flat block sequence: tableStart, then rows bracketed by rowStart
 * and rowEnd that hold tableHeader or tableCell blocks, then tableEnd. The loop peeks at each
 * token and reacts to tr, td and th boundaries. Tokens inside a cell are collected, and when the
 * cell closes they are parsed by a nested HTMLParser, keeping only the block types listed in
 * allowedCellBlocks. The instance fields carry the current row and cell state between tokens, and
 * clear resets them at the start of parse. Tokens outside any cell go to handleToken.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class TableParser(
    override var blockParsers: List<BlockParserFactory>,
    override var tokenParser: TokenParser,
    override var firstToken: Token
): BlockParser {
    var res: MutableList<Block> = mutableListOf()
    var insideRow: Boolean = false
    var insideCell: Boolean = false
    /**
     * Parsed from the cell's width attribute as a float and then truncated, so "33.7" gives 33. It
     * stays null when the attribute is absent or not numeric.
     */
    var cellWidth: Int? = null
    var isHeader: Boolean = false
    /**
     * Set once a rowStart block is written for the current row, so a row with no cells produces
     * neither rowStart nor rowEnd.
     */
    var hasStartedRow: Boolean = false
    var cellTokens: MutableList<Token> = mutableListOf()

    fun clear() {
        res = mutableListOf()
        insideRow = false
        insideCell = false
        cellWidth = null
        isHeader = false
        hasStartedRow = false
        cellTokens = mutableListOf()
    }

    /**
     * Flushes the open cell and writes rowStart lazily, so it appears only before a row's first
     * cell. A cell outside any row gets no rowStart.
     */
    fun checkAddCell() {
        if (insideCell) {
            if (insideRow && !hasStartedRow) {
                res.add(Block(type = BlockType.rowStart))
                hasStartedRow = true
            }
            // Cell content is parsed with only the non-built-in factories, so factories that
            // report isBuiltIn, such as ListParser's and this one, are not applied inside cells.
            val parser = HTMLParser(blockParsers.filterNot { it.isBuiltIn() })
            res.add(
                Block(
                    type = if (isHeader) BlockType.tableHeader else BlockType.tableCell,
                    width = cellWidth,
                    childs = parser.parseTokens(cellTokens, null)
                        .filter { allowedCellBlocks.contains(it.type) }
                )
            )

            cellTokens = mutableListOf()
            isHeader = false
            insideCell = false
        }
    }

    override fun parse(): List<Block> {
        clear()
        res.add(Block(type = BlockType.tableStart))
        // When a table is entered at a bare tr, that token is passed to returnToken so the loop
        // can read it again and open the row.
        if (firstToken.tag == Tag.tr) {
            tokenParser.returnToken(firstToken)
        }

        while (true) {
            val token = tokenParser.peekNext() ?: break
            // Any table tag ends this table, but only a closing one is consumed. An opening table
            // tag is left in the stream for the caller.
            if (token.tag == Tag.table) {
                if (token.isClosing) {
                    tokenParser.getNext()
                }
                break
            } else if (token.tag == Tag.tr || token.tag == Tag.td || token.tag == Tag.th) {
                // Every tr, td or th, whether opening or closing, first closes the pending cell.
                checkAddCell()
                // Any tr closes a started row, so an opening tr with no closing tr before it still
                // ends the previous row.
                if (insideRow && token.tag == Tag.tr && hasStartedRow) {
                    res.add(Block(type = BlockType.rowEnd))
                    insideRow = false
                    hasStartedRow = false
                }
                if (token.tag == Tag.tr && !token.isClosing) {
                    insideRow = true
                    hasStartedRow = false
                }
                if ((token.tag == Tag.td || token.tag == Tag.th) && !token.isClosing) {
                    insideCell = true
                    cellWidth = null
                    token.attributes["width"]?.toFloatOrNull()?.let {
                        cellWidth = it.toInt()
                    }
                    isHeader = token.tag == Tag.th
                }
                tokenParser.getNext()
            } else {
                if (insideCell) {
                    cellTokens.add(token)
                    tokenParser.getNext()
                } else {
                    // brk does not end the table here: the token is consumed and the loop goes on.
                    // cnt re-peeks without consuming anything.
                    val r = handleToken(this, token)
                    if (r == TokenHandlerResult.brk) {
                        tokenParser.getNext()
                        continue
                    } else if (r == TokenHandlerResult.cnt) {
                        continue
                    } else {
                        tokenParser.getNext()
                        continue
                    }
                }
            }
        }
        // Flushes a cell and a row left open when the stream runs out or a table tag stops the
        // loop.
        checkAddCell()
        if (insideRow && hasStartedRow) {
            res.add(Block(type = BlockType.rowEnd))
        }

        res.add(Block(type = BlockType.tableEnd))
        return res
    }

    companion object Factory : BlockParserFactory {
        override fun isBuiltIn(): Boolean = true
        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.table || token.tag == Tag.tr
        }

        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return TableParser(blockParsers, tokenParser, firstToken)
        }


        /**
         * Built anew on each read. Blocks of any other type parsed from cell content are dropped.
         */
        val allowedCellBlocks: List<BlockType>
            get() = listOf(
                BlockType.paragraph,
                BlockType.headers,
                BlockType.image,
                BlockType.space,
                BlockType.horizontalLine,
                BlockType.unorderedListStart,
                BlockType.orderedListStart,
                BlockType.unorderedListEnd,
                BlockType.orderedListEnd,
                BlockType.listItem,
                BlockType.custom
            )
    }
}
