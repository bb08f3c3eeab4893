/*
 * Classifies Unicode letters and digits, and parses numbers in any digit script by mapping their
 * digits to ASCII first.
 */
package de.cylazo.isp.compacom

object Unicode {
    val letterRE = """\p{L}""".r
    val digitRE = """\p{Nd}""".r

    /**
     * Matching a single Char against the regex tests just that one character.
     */
    def isLetter(c: Char): Boolean = c match {
        case letterRE(_*) ⇒ true
        case _            ⇒ false
    }

    def isDigit(c: Char): Boolean = c match {
        case digitRE(_*) ⇒ true
        case _           ⇒ false
    }

    def isLetterOrDigit(c: Char): Boolean =
        isLetter(c) || isDigit(c)

    // zero characters of non-ASCII digit blocks; the nine digits after each zero follow it directly
    val nonAsciiZeros = (Char.MinValue to Char.MaxValue).filter(c ⇒
        c != '0' && isDigit(c) && Character.digit(c, 10) == 0).toList

    /**
     * Yields (ascii, unicode) pairs, one for each digit of each block.
     */
    val nonAsciiDigits = for {
        offset <- 0 to 9
        zero <- nonAsciiZeros
    } yield (('0' + offset).toChar, (zero + offset).toChar)

    /**
     * Replaces every non-ASCII decimal digit with its ASCII counterpart, so ٤٢ becomes 42.
     */
    def asciifyDigits(str: String): String = {
        var result = str
        for ((ascii, uni) <- nonAsciiDigits)
            result = result.replace(uni, ascii)
        result
    }

    /**
     * Non-numeric input still throws NumberFormatException.
     */
    def toInt(str: String): Int = asciifyDigits(str).toInt
    def toDouble(str: String): Double = asciifyDigits(str).toDouble

}
