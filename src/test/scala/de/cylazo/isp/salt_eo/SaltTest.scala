/*
 * Exercises the Salt translator end to end: the command-line entry point and its tokenize and
 * complete modes, error reporting through a diagnostics sink, the Java builder interface, the
 * rewriting of derived operators into core ones, and the precedence and past forms of printed
 * formulas. Most checks go through ltl, whose expected strings are the parenthesized output of
 * StringLtlBuilder. Tests using run depend on Main writing through Scala's Console, since only
 * that stream is captured.
 */
package de.cylazo.isp.salt_eo

import java.io.ByteArrayOutputStream

import de.cylazo.isp.compacom.{Location, Position}
import de.cylazo.isp.salt_eo.Salt._
import de.cylazo.isp.salt_eo.Translations.SaltTranslationException
import de.cylazo.isp.salt_eo.java_api.DeclarationType
import de.cylazo.isp.salt_eo.translation_phases.SaltToSaltCore
import de.cylazo.isp.salt_eo.util.Diagnostics
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class SaltTest {
  /**
   * Console.withOut redirects Scala's Console only while Main.main runs; the captured bytes are
   * then decoded as UTF-8.
   */
  private def run(args: String*): String = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(Main.main(args.toArray))
    out.toString("UTF-8")
  }

  /**
   * Prefixes "assert ", so ltl("a until b weakuntil c") translates "assert a until b weakuntil c"
   * and returns "(a until (b weakUntil c))".
   */
  private def ltl(assertion: String) = Translations.saltToLtl("assert " + assertion, StringLtlBuilder)

  /** A Java builder, spelled as StringLtlBuilder, that keeps what its specification receives. */
  private class JavaBuilder extends java_api.LtlBuilder[(DeclarationType, java.util.Set[String], java.util.List[String]), String] {
    /**
     * Returns its three arguments as a tuple so a test can compare everything the builder received
     * with one assertEquals.
     */
    def specification(declarationType: DeclarationType, declarations: java.util.Set[String], assertions: java.util.List[String]) =
      (declarationType, declarations, assertions)
    /**
     * Every formula method delegates to s, so the assertion strings match those StringLtlBuilder
     * produces.
     */
    private val s = StringLtlBuilder
    def constant(value: Boolean) = s.constant(value)
    def atomicProposition(name: String) = s.atomicProposition(name)
    def not(arg: String) = s.not(arg)
    def and(lhs: String, rhs: String) = s.and(lhs, rhs)
    def or(lhs: String, rhs: String) = s.or(lhs, rhs)
    def implies(lhs: String, rhs: String) = s.implies(lhs, rhs)
    def equals(lhs: String, rhs: String) = s.equals(lhs, rhs)
    def next(arg: String) = s.next(arg)
    def weakNext(arg: String) = s.weakNext(arg)
    def eventually(arg: String) = s.eventually(arg)
    def globally(arg: String) = s.globally(arg)
    def until(lhs: String, rhs: String) = s.until(lhs, rhs)
    def weakUntil(lhs: String, rhs: String) = s.weakUntil(lhs, rhs)
    def releases(lhs: String, rhs: String) = s.releases(lhs, rhs)
    def strongReleases(lhs: String, rhs: String) = s.strongReleases(lhs, rhs)
    def nextInPast(arg: String) = s.nextInPast(arg)
    def weakNextInPast(arg: String) = s.weakNextInPast(arg)
    def eventuallyInPast(arg: String) = s.eventuallyInPast(arg)
    def globallyInPast(arg: String) = s.globallyInPast(arg)
    def untilInPast(lhs: String, rhs: String) = s.untilInPast(lhs, rhs)
    def weakUntilInPast(lhs: String, rhs: String) = s.weakUntilInPast(lhs, rhs)
    def releasesInPast(lhs: String, rhs: String) = s.releasesInPast(lhs, rhs)
    def strongReleasesInPast(lhs: String, rhs: String) = s.strongReleasesInPast(lhs, rhs)
  }

  @Test def mainTranslatesASpecification(): Unit = {
    assertEquals("event ack\nevent req\nglobally (req implies eventually ack)\n",
      run("event req event ack assert always (req implies eventually ack)"))
    // Only the declaration line is printed; the trailing comment yields no output.
    assertEquals("property p\n", run("property p // no assertions"))
  }

  @Test def aSyntaxErrorIsReportedWithItsPlaceAndFails(): Unit = {
    // Collects each error the sink receives; the pattern below then requires exactly one, failing
    // with a MatchError otherwise.
    var reported = List[(Location, String)]()
    val diag = new Diagnostics {
      def error(location: Location, message: String): Unit = reported :+= ((location, message))
    }
    try {
      // The input is 20 characters long, so the expected start Position(1, 21) lies just past its
      // last character, where end of input was found.
      Translations.saltToLtl("assert always (a and", StringLtlBuilder, diag)
      // fail throws an AssertionError, which the SaltTranslationException case does not catch, so
      // it reaches the test runner.
      fail("no exception")
    } catch {
      case _: SaltTranslationException =>
    }
    val List((location, message)) = reported
    assertEquals(Position(1, 21), location.start)
    assertTrue(message, message.startsWith("expected 'not', 'always'") && message.endsWith("found end of input"))
  }

  @Test def mainTokenizesWithComments(): Unit = {
    // Each token goes on its own line, with spaces and comments kept as tokens.
    assertEquals("ASSERT\nSPACE( )\nID(a,identifier)\nSPACE( )\nCOMMENT(//, c,)\n", run("--tokenize", "assert a // c"))
  }

  @Test def mainCompletes(): Unit = {
    // The output is the printed List of keywords that may follow "assert always".
    assertEquals("List(past, not, always, eventually, next, weaknext, true, false, ()\n", run("--complete", "assert always"))
  }

  @Test def javaBuilderGetsTheDeclarationTypeAndJavaCollections(): Unit = {
    val builder = new JavaBuilder
    assertEquals((DeclarationType.EVENTS, Set("a", "b").asJava, List("(a until b)", "next a").asJava),
      Translations.saltToLtl("event a event b assert a until b assert next a", builder))
    assertEquals(DeclarationType.PROPERTIES, Translations.saltToLtl("property p", builder)._1)
    // With no declarations the builder receives null for the declaration set.
    assertEquals((DeclarationType.NO_DECLARATIONS, null, List("true").asJava), Translations.saltToLtl("assert true", builder))
  }

  @Test def derivedOperatorsAreRewrittenAndFoldedBack(): Unit = {
    // translateExp is called directly on expression trees, so each rewrite is checked before any
    // printing.
    val core = new SaltToSaltCore(null)
    val (a, b) = (AtomicProposition("a"), AtomicProposition("b"))
    assertEquals(Or(Not(a), b), core.translateExp(Implies(a, b)))
    assertEquals(Or(And(Not(a), Not(b)), And(a, b)), core.translateExp(Equals(a, b)))
    // Releases becomes a negated Until of negated operands and keeps its Past direction.
    assertEquals(Not(Until(Not(a), Not(b), Past)), core.translateExp(Releases(a, b, Past)))
    assertEquals(Not(WeakUntil(Not(a), Not(b), Future)), core.translateExp(StrongReleases(a, b, Future)))
    // Through the full string pipeline the derived operators still appear by name, and a trailing
    // past selects the InPast form.
    assertEquals(List("(a implies b)", "(a equals b)", "(a releases b)", "(a releasesInPast b)",
      "(a strongReleases b)", "(a strongReleasesInPast b)"),
      List("a implies b", "a equals b", "a releases b", "a releases past b", "a strongreleases b",
        "a strongreleases past b").map(ltl))
  }

  @Test def precedenceAndAssociativity(): Unit = {
    // and binds tighter than or, or groups to the left, equals binds tighter than implies, and
    // implies groups to the right.
    assertEquals("(((a or (b and c)) or d) implies ((e equals f) implies g))",
      ltl("a or b and c or d implies e equals f implies g"))
    // The binary temporal operators group to the right.
    assertEquals("(a until (b weakUntil c))", ltl("a until b weakuntil c"))
    // Unary operators bind tighter than and, and always is printed as globally.
    assertEquals("((not a and next b) or globally eventually c)", ltl("not a and next b or always eventually c"))
  }

  @Test def pastOperators(): Unit = {
    // past written after the operator keyword selects the InPast variant of each past operator.
    assertEquals(List("(a untilInPast b)", "(a weakUntilInPast b)", "nextInPast a", "weakNextInPast a",
      "eventuallyInPast a", "globallyInPast a"),
      List("a until past b", "a weakuntil past b", "next past a", "weaknext past a", "eventually past a",
        "always past a").map(ltl))
  }
}
