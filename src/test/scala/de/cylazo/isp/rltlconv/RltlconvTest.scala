/*
 * Checks the rltlconv pieces on small inputs: LTL printing in SPIN and SMV syntax, the regex
 * parser and printer, regex-to-NFA conversion checked by simulating the automaton on words, past
 * letters that step backwards, the delta step of a regex, and the RLTL parser. The private Parser
 * object mixes in RltlParserCombinators so that regex and rltl texts can be parsed directly.
 */
package de.cylazo.isp.rltlconv

import de.cylazo.isp.rltlconv.automata._
import de.cylazo.isp.rltlconv.formula.Options
import de.cylazo.isp.rltlconv.ltl._
import de.cylazo.isp.rltlconv.regex.{RegexExpression, RegexFormula}
import de.cylazo.isp.rltlconv.rltl.RltlParserCombinators
import org.junit.Assert._
import org.junit.Test

class RltlconvTest {
  private object Parser extends RltlParserCombinators

  /**
   * get throws when the text does not parse completely, and that throw fails the calling test.
   */
  private def regex(text: String): RegexExpression = Parser.parseAll(Parser.regex, text).get

  private def nfa(text: String): Nfa = RegexFormula(regex(text), Options()).toNfa

  /**
   * Whether the NFA can read the whole word into an accepting state. The head stands between
   * symbols: a forward step reads the symbol after it, a backward step the one before it.
   */
  private def accepts(nfa: Nfa, word: String): Boolean = {
    // steps lists the moves from state at head position pos. A Back target reads the symbol at pos
    // - 1 and any other target reads the one at pos. All matches every symbol and Text only its
    // own. The head then moves by the direction's toNumber.
    def steps(state: State, pos: Int) = for {
      ((from, sign), targets) <- nfa.transitions.toList if from == state
      target <- targets
      index = if (target.direction == Back) pos - 1 else pos
      // The index bounds keep every read inside the word: in ab with the head at 2, a Back target
      // reads b at index 1, while a forward one finds nothing.
      if index >= 0 && index < word.length && (sign == All || sign == Text(word(index).toString))
    } yield (target.state, pos + target.direction.toNumber)
    // A breadth-first search over (state, position) pairs. Filtering out seen pairs ends loops
    // that pause or move back and forth, because positions stay within 0 to word.length.
    var seen = Set[(State, Int)]()
    var next = nfa.start.map((_, 0))
    while (next.nonEmpty) {
      seen ++= next
      next = next.flatMap { case (state, pos) => steps(state, pos) }.filterNot(seen)
    }
    // Only pairs at pos == word.length count, so the head must finish at the right end of the
    // word.
    seen.exists { case (state, pos) => pos == word.length && nfa.accepting.contains(state) }
  }

  @Test def ltlPrintsInSpinAndSmvSyntax(): Unit = {
    val (a, b) = (Letter("a"), Letter("Req"))
    val expression = Implication(Globally(a), Until(Next(b), Conjunction(Bool(true), Finally(a))))
    // SPIN writes always and eventually as [] and <> and puts Req in braces, while SMV uses G, F
    // and TRUE and leaves Req bare; a is bare in both.
    assertEquals("([] a) -> ((X {Req}) U (true /\\ <> a))", LtlToString.toSpin(expression))
    assertEquals("(G a) -> ((X Req) U (TRUE & F a))", LtlToString.toSmv(expression))
    // operators a printer lacks are rewritten, and rewritten again while needed
    assertEquals("a U Req | G a", LtlToString.toSmv(WeakUntil(a, b)))
    assertEquals("! (X (! a))", LtlToString.toSmv(WeakNext(a)))
    assertEquals("! ((! a) W (! {Req}))", LtlToString.toSpin(StrongRelease(a, b)))
    assertEquals("! ((! a) S (! Req) | H (! a))", LtlToString.toSmv(StrongTrigger(a, b)))
    assertEquals("(a U Req | G a) & a", LtlToString.toSmv(Conjunction(WeakUntil(a, b), a)))
    // A letter named U is rejected by the SMV printer and Since by the SPIN printer; only the
    // ending of the RuntimeException's message is checked.
    for ((expression, printer) <- List(Letter("U") -> LtlToString.SmvPrinter, Since(a, b) -> LtlToString.SpinPrinter))
      try {
        LtlToString(expression, printer)
        fail(expression.toString)
      } catch {
        case e: RuntimeException => assertTrue(e.getMessage, e.getMessage.endsWith("not allowed!") || e.getMessage.endsWith("supported!"))
      }
  }

  @Test def ltlBracketsOnlyWhereNeeded(): Unit = {
    val (a, b, c) = (Letter("a"), Letter("b"), Letter("c"))
    assertEquals("(a & b) | c", LtlToString.toSmv(Disjunction(Conjunction(a, b), c)))
    // The until under X keeps its brackets, and so does the whole X term as the left operand of U.
    assertEquals("(X (a U b)) U c", LtlToString.toSmv(Until(Next(Until(a, b)), c)))
    assertEquals("Y (! a)", LtlToString.toSmv(Previous(Complementation(a))))
    assertEquals("(a -> b) | c", LtlToString.toSmv(Disjunction(Implication(a, b), c)))
  }

  @Test def regexPrintsBackAsItIsRead(): Unit = {
    // Printing reproduces each text exactly, including the brackets in (a b) c and (a | b) | c and
    // the quotes kept around C.
    for (text <- List("a (b | \"C\") * -c", "(a b) c", "(a | b) | c", "-(a b) TRUE", "a * (b * FALSE)"))
      assertEquals(text, regex(text).toString)
    // Kleene binds tighter than concatenation, which binds tighter than |
    import de.cylazo.isp.rltlconv.regex._
    // b * c becomes a Kleene node first, then that node is concatenated with a, and the result is
    // disjoined with d.
    assertEquals(Disjunction(Concatenation(StringLetter("a"), Kleene(StringLetter("b"), StringLetter("c"))), StringLetter("d")),
      regex("a b * c | d"))
  }

  @Test def regexToNfaAcceptsItsWordsAndNoOthers(): Unit = {
    val automaton = nfa("a (b | \"C\") * d")
    // ad repeats nothing and aCbCd mixes both choices. acd fails because letters are case
    // sensitive: c is not C.
    for (word <- List("ad", "abd", "aCbCd")) assertTrue(word, accepts(automaton, word))
    for (word <- List("", "a", "d", "abdd", "bd", "acd")) assertFalse(word, accepts(automaton, word))
    // TRUE matches any letter, so ab, ac and bc all have two letters that fit; the single letters
    // are too short.
    assertEquals(List("ab", "ac", "bc"), List("ab", "ac", "b", "c", "bc", "a").filter(accepts(nfa("(a | TRUE) (b | c)"), _)))
    // FALSE matches no letter, so only the word a is accepted.
    assertFalse(accepts(nfa("a | FALSE"), "b"))
    // The star takes two operands, with the left one repeated before the right, so aabbc matches
    // and bac, with an a after b, does not.
    assertTrue(accepts(nfa("a * (b * c)"), "aabbc"))
    assertFalse(accepts(nfa("a * (b * c)"), "bac"))
  }

  @Test def pastLettersReadBackwards(): Unit = {
    // On ab the automaton reads a and b, steps back over b, reads b again and ends at the end of
    // the word.
    val automaton = nfa("a b -b b")
    assertTrue(accepts(automaton, "ab"))
    // After a b, the symbol behind the head is b, so -a cannot step back.
    assertFalse(accepts(nfa("a b -a b"), "ab"))
    val dot = automaton.toDot()
    // The DOT text labels the backward transition "b" BACK, and a is mentioned before b.
    assertTrue(dot, dot.contains("[label=\"\\\"b\\\" BACK\"]") && dot.indexOf("\\\"a\\\"") < dot.indexOf("\\\"b\\\""))
    // removePast moves the minus onto each letter, and --a cancels to a.
    assertEquals("-a -b * -c", regex("-(a b * c)").removePast.toString)
    // After a b the head is at the end; the past part can step back over b, which the final b then
    // reads again.
    assertTrue(accepts(nfa("a b -(a * b) b"), "ab"))
    // After b b, stepping back leaves at most one symbol, too few for the closing b b.
    assertFalse(accepts(nfa("b b -(a * b) b b"), "bb"))
    assertEquals("a", regex("--a").removePast.toString)
  }

  @Test def deltaStepsTheExpression(): Unit = {
    // delta reads one letter: a b after a leaves b with PossiblyFalse, and after b gives B4False
    // with null and nothing left.
    assertEquals(BoolElement((PossiblyFalse, regex("b"))), regex("a b").delta("a"))
    assertEquals(BoolElement((B4False, null)), regex("a b").delta("b"))
    // a * b after a gives two alternatives joined by BoolOr: a * b again with PossiblyFalse, or a
    // B4False element.
    assertEquals(BoolOr(BoolElement((PossiblyFalse, regex("a * b"))), BoolElement((B4False, null))), regex("a * b").delta("a"))
  }

  @Test def rltlParsesIntoItsTree(): Unit = {
    import de.cylazo.isp.rltlconv.regex.StringLetter
    import de.cylazo.isp.rltlconv.rltl._
    val List(a, b, c, d, e) = List("a", "b", "c", "d", "e").map(StringLetter)
    // ; is Sequential, || Disjunction and ! Complementation, and c / d >> e is a Power with
    // obligation c, delay d and attempt e.
    assertEquals(Disjunction(Sequential(a, Regex(b)), Complementation(Power(Regex(c), d, Regex(e)))),
      Parser.parseAll(Parser.rltl, "a ; b || ! (c / d >> e)").get)
    // ;; is UniSequential, :: WeakUniSequential, : WeakSequential and AND Conjunction, and a // b
    // > c is UniWeakPower.
    assertEquals(Conjunction(UniSequential(a, WeakUniSequential(b, WeakSequential(c, Regex(d)))), UniWeakPower(Regex(a), b, Regex(c))),
      Parser.parseAll(Parser.rltl, "a ;; b :: c : d AND (a // b > c)").get)
    // && and NOT are accepted in place of AND and !, and the conjunction binds tighter than OR.
    assertEquals(Disjunction(Conjunction(Regex(a), Complementation(Regex(b))), Regex(c)),
      Parser.parseAll(Parser.rltl, "a && NOT b OR c").get)
    // a / b fails because a power needs its >> part, and "a || || b" has no operand between the
    // two ||.
    for (text <- List("a ; ;", "(a", "a || || b", "a / b"))
      assertFalse(text, Parser.parseAll(Parser.rltl, text).successful)
  }
}
