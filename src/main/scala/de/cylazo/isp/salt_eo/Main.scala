/*
 * Command-line driver that joins its arguments with spaces into a specification, or reads standard
 * input when there are none. It then prints the tokens, prints parser completions, or prints the
 * LTL translation. A leading --tokenize or --complete flag picks the mode and is dropped from the
 * source.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.Translations._
import de.cylazo.isp.salt_eo.util.StdioDiagnostics

import scala.io.Source

object Main {
  def main(
      args: Array[String]
  ): Unit = {
    val saltSpec = if (args.length > 0) {
      if (args(0) == "--tokenize") {
        Source.fromString(args.drop(1).mkString(" "))
      } else if (args(0) == "--complete") {
        Source.fromString(args.drop(1).mkString(" "))
      } else {
        Source.fromString(args.mkString(" "))
      }
    } else {
      Source.stdin
    }

    if (args.length > 0 && args(0) == "--tokenize") {
      /**
        * Prints the token stream of the specification.
        */
      val tokenizer = SaltTokenizer.tokenize(saltSpec)
      val tokens = Stream.continually(tokenizer.next(true))
      // The stream is lazy, so tokens are pulled only up to EOF, which itself is not printed.
      tokens.takeWhile(tok => tok != SaltTokens.EOF).foreach(tok => println(tok))

    } else if (args.length > 0 && args(0) == "--complete") {
      val parser = new SaltParser(StdioDiagnostics)
      println(parser.parseAll(parser.specification,saltSpec).completions)

    } else {
      /**
        * Compiles the source code into LTL formulas
        */
      try {
        println(saltToLtl(saltSpec, StringLtlBuilder))
      } catch {
        // A failed translation exits with status 1. This handler prints nothing itself, and other
        // exceptions propagate.
        case _: SaltTranslationException =>
          sys.exit(1)
      }
    }
  }
}
