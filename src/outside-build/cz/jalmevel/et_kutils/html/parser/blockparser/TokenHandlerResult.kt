/*
 * Result of handleToken, which each parser's loop maps to stopping, re-peeking or skipping the
 * token.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

enum class TokenHandlerResult {
    brk,
    cnt,
    nop
}
