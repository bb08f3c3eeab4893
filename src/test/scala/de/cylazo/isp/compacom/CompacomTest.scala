/*
 * Exercises the compacom tokenizer and parser combinators through the BasicExps example grammar
 * and its BasicExpTokenizer. run captures what BasicExps.main prints, parse runs the exp grammar
 * over a whole text, and tokens lists every token, including ignored spaces and comments. The
 * tests pin down precedence, failure locations at the furthest token reached, the completions
 * offered, and how comments, numbers and invalid characters are split.
 */
package de.cylazo.isp.compacom

import java.io.ByteArrayOutputStream

import de.cylazo.isp.compacom.examples.{BasicExpTokenizer, BasicExps}
import de.cylazo.isp.compacom.examples.BasicExps._
import org.junit.Assert._
import org.junit.Test

import scala.io.Source

class CompacomTest {
  import BasicExpTokenizer.tokens._

  private def run(args: String*): String = {
    val out = new ByteArrayOutputStream
    // Console.withOut redirects Scala's Console only while main runs; the captured bytes are then
    // decoded as UTF-8.
    Console.withOut(out)(BasicExps.main(args.toArray))
    out.toString("UTF-8")
  }

  private def parse(text: String) = BasicExps.parseAll(exp, Source.fromString(text))

  private def tokens(text: String) = {
    val iterator = BasicExpTokenizer.tokenize(Source.fromString(text))
    // includeIgnored = true also returns spaces and comments. takeWhile stops before EOF, so EOF
    // never appears in the list.
    Iterator.continually(iterator.next(includeIgnored = true)).takeWhile(_ != EOF).toList
  }

  @Test def basicExpsParsesAndReportsTheAddition(): Unit = {
    // A location prints as line:column-line:column. The addition spans 1:16 to 1:21: 3 is at
    // column 16, y at column 20, and the end is one past y.
    assertEquals(
      "1:16-1:21: Addition found!\n" +
        "Result: ITE(Var(x),Mult(Const(2),Add(Const(3),Var(y))),Fac(Const(4)))\n" +
        "Completions: '*', '+'\n",
      run("if x then 2 * (3 + y) else factorial(4)"))
  }

  @Test def incompleteInputFailsAfterTheLastTokenWithItsCompletions(): Unit = {
    assertEquals("Failure: 1:4-1:4: expected identifier, number, 'factorial', '(' but found end of input\n" +
      "Completions: 'name', 'variable', 'incredibleVariable', 'factorial', '('\n", run("1 +"))
    // "if x then" is nine characters long, so end of input is the empty location at column 10,
    // just as "1 +" fails at 1:4-1:4.
    val Failure(_, location) = parse("if x then")
    assertEquals(Location(Position(1, 10), Position(1, 10)), location)
  }

  @Test def tokenizeKeepsCommentsSpacesAndInvalidText(): Unit = {
    // The Arabic-Indic digit ٣ comes out as INT(3), while the unterminated "s becomes one Invalid
    // token.
    assertEquals(List("ID(a,identifier)", "SPACE( )", "COMMENT(/*, c ,*/)", "SPACE( )", "INT(12)", "SPACE( )",
      "INT(3)", "SPACE( )", "FLOAT(3.5)", "SPACE( )", "Invalid(\"s)", "EOF"),
      run("--tokenize", "a /* c */ 12 ٣ 3.5 \"s").split("\n").toList)
  }

  @Test def precedenceAndAssociativity(): Unit = {
    val Success(value, _) = parse("a + b * c + (d)")
    assertEquals(Add(Add(Var("a"), Mult(Var("b"), Var("c"))), Var("d")), value)
  }

  @Test def failureIsReportedAtTheFurthestTokenReached(): Unit = {
    // the alternatives for "x" stop at the first token, while the sum reaches the stray ")"
    val failure @ Failure(message, location) = parse("(1 + x) * 3)")
    // In "(1 + x) * 3)" the stray ) is the twelfth character, so the failure spans columns 12 to
    // 13.
    assertEquals(Location(Position(1, 12), Position(1, 13)), location)
    assertEquals("expected '*', '+', end of input but found ')'", message)
    assertEquals(List("*", "+"), failure.completions)
    // After factorial only ( can follow, so it is the only completion.
    assertEquals(List("("), parse("factorial").completions)
  }

  @Test def commentsContinueAcrossCallsAndLines(): Unit = {
    assertEquals(List(INT("1"), COMMENT("//", " x", "\n"), COMMENT("/*", " a\n b ", "*/"), INT("2")),
      tokens("1// x\n/* a\n b */2"))
    // an unclosed comment ends the input and the tokenizer stays inside it
    val iterator = BasicExpTokenizer.tokenize(Source.fromString("/* open"))
    // The closing part of the unclosed comment is empty, and the next token is EOF.
    assertEquals(COMMENT("/*", " open", ""), iterator.next(includeIgnored = true))
    assertEquals(EOF, iterator.next(includeIgnored = true))
    val afterComment = BasicExpTokenizer.tokenize(Source.fromString("/*\n*/x"))
    afterComment.next()
    assertEquals(Location(Position(2, 3), Position(2, 4)), afterComment.currentLocation)
  }

  @Test def numbersStringsAndIdentifiers(): Unit = {
    // "3." yields INT(3) then Invalid(.), and ٤٥ reads as INT(45). iffy is an identifier rather
    // than the keyword if, the accented _é1 is an identifier, and $ is Invalid.
    assertEquals(List(INT("3"), Invalid("."), SPACE(" "), FLOAT("1.25"), SPACE(" "), INT("45"), SPACE(" "),
      STRING("a b"), SPACE(" "), ID("iffy"), SPACE(" "), IF, SPACE(" "), ID("_é1"), Invalid("$")),
      tokens("3. 1.25 ٤٥ \"a b\" iffy if _é1$"))
  }
}
