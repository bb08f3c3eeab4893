/*
 * Serves as the base for automaton types: subclasses supply DOT text, which is piped through the
 * GraphViz dot program to produce rendered bytes, and the companion parses automata from text,
 * raising ParsingException on any unsuccessful parse.
 */
package de.cylazo.isp.rltlconv
package automata

/** Contains everything an automaton contains. But this abstract class cannot
  * determine whether this contains exactly one automaton.
  */
abstract class Automata {

  /** Returns a valid Dot-output.
    */
  def toDot(adot: ADotOption = SingleBool): String

  protected[automata] def callDot(filetype: String, adot: ADotOption = SingleBool): Array[Byte] = {
    import scala.sys.process._
    import java.io.{ByteArrayInputStream, ByteArrayOutputStream}
    val inputStream = new ByteArrayInputStream(toDot(adot).getBytes("UTF-8"))
    val outputStream = new ByteArrayOutputStream
    // The file type goes straight after -T, so "pdf" runs dot -Tpdf; the result is whatever dot
    // writes to standard output.
    val command = "dot -T" + filetype
    (command #< inputStream).run(new ProcessIO(_.close(), BasicIO.transferFully(_, outputStream), BasicIO.toStdErr)).exitValue()
    outputStream.toByteArray
  }

  /** Uses GraphViz (dot) to generate a pdf-output or something else, that can
    * be visualized.
    */
  def toPdf(aDot: ADotOption = SingleBool): Array[Byte] = callDot("pdf", aDot)
}

object Automata {
  /**
    * Construct automaton (or automata) from string
    */
  def apply(s: String): Product with Serializable with Automata = {
    val parser = new AutomataParserCombinators
    parser.parseAll(parser.automata, s) match {
        case parser.Success(result, _) => result
        // parseAll must consume the whole string, so trailing text also lands here.
        case f => throw ParsingException(f.toString)
    }
  }
}
