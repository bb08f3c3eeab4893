/*
 * Checks the automata text format and its operations. Each kind parses into its class and renders
 * through callDot to SVG. Unknown states, unknown signs and broken text raise their exceptions.
 * The tests also cover turning an alternating Mealy machine into a deterministic one, Mealy
 * minimisation, the B4 order, Quine-McCluskey DNF minimisation and Ruby Statesman code generation.
 * outputs simulates a deterministic Mealy machine so that machines can be compared word by word.
 */
package de.cylazo.isp.rltlconv.automata

import de.cylazo.isp.rltlconv.codegeneration.RubyStatesmanCode
import org.junit.Assert._
import org.junit.Test

class AutomataTest {
  /**
   * Two start states joined by OR: p loops and gives TRUE on a and POSSIBLY_TRUE on b, while q
   * loops on ? and gives POSSIBLY_FALSE.
   */
  private val amealyText =
    """AMEALY { ALPHABET = [a, b] STATES = [p, q] START = p OR q
      |  DELTA(p, a) = p : TRUE  DELTA(p, b) = p : POSSIBLY_TRUE  DELTA(q, ?) = q : POSSIBLY_FALSE }""".stripMargin

  /** The outputs a deterministic Mealy machine gives on a word. */
  private def outputs(mealy: Mealy, word: String): List[B4] = word.toList.scanLeft((B4False: B4, mealy.start)) {
    // scanLeft starts from (B4False, start), and tail drops that seed, so there is one output per
    // symbol. The symbol's own Text transition wins and All is the fallback; when both are
    // missing, the map apply throws NoSuchElementException.
    case ((_, state), symbol) =>
      mealy.transitions.getOrElse((state, Text(symbol.toString)), mealy.transitions((state, All)))
  }.tail.map(_._1)

  @Test def everyKindParsesAndRendersWithDot(): Unit = {
    val kinds = List(
      "NFA { ALPHABET = [a, b] STATES = [q0, q1 : ACCEPTING] START = q0 DELTA(q0, a) = [q0, q1] DELTA(q1, ?) = q0 }" -> "Nfa",
      "DFA { ALPHABET = [a] STATES = [s, t : ACCEPTING] START = [s] DELTA(s, a) = t }" -> "Nfa",
      """2NFA { ALPHABET = ["A", b] STATES = [q0, q1 : ACCEPTING] START = q0 DELTA(q0, "A") = [q1 : BACK, q0 : PAUSE] }""" -> "Nfa",
      "NBA { ALPHABET = [a] STATES = [q0 : ACCEPTING] START = q0 DELTA(q0, a) = q0 }" -> "Nba",
      "APA { ALPHABET = [a] STATES = [q0 : 0, q1 : 1] START = q0 AND q1 DELTA(q0, a) = q1 AND (q1 OR q0) DELTA(q1, a) = TRUE }" -> "Apa",
      "2APA { ALPHABET = [a] STATES = [q0 : 0, q1 : 1] START = q0 DELTA(q0, a) = q1 : BACK OR q0 : FORWARD }" -> "Apa",
      "MOORE { ALPHABET = [a] STATES = [q0 : TRUE, q1 : UNKNOWN] START = q0 DELTA(q0, a) = q1 DELTA(q1, ?) = q1 }" -> "Moore",
      "MEALY { ALPHABET = [a] STATES = [q0] START = q0 DELTA(q0, a) = q0 : POSSIBLY_TRUE }" -> "Mealy",
      amealyText -> "AMealy",
      "2AMEALY { ALPHABET = [a] STATES = [p, q] START = p DELTA(p, a) = q : BACK : TRUE AND p : FORWARD : FALSE }" -> "AMealy",
      "NFA { ALPHABET = [a] STATES = [q0 : ACCEPTING] START = q0 } 2DFA { ALPHABET = [b] STATES = [q0] START = q0 }" -> "NfaSpecular",
      "NBA { ALPHABET = [a] STATES = [q0] START = q0 } NBA { ALPHABET = [a] STATES = [q0] START = q0 }" -> "NbaSpecular",
      "APA { ALPHABET = [a] STATES = [q0 : 0] START = q0 } 2APA { ALPHABET = [a] STATES = [q0 : 1] START = q0 }" -> "ApaSpecular")
    // Each text is parsed and rendered with both SingleBool and MultipleBool. The kind is the
    // runtime class name, so DFA and 2NFA both come out as Nfa, and two automata in one text give
    // a Specular class.
    for ((text, kind) <- kinds; aDot <- List(SingleBool, MultipleBool)) {
      val automata = Automata(text)
      assertEquals(kind, automata.getClass.getSimpleName)
      // callDot returns bytes, and only the closing svg tag is looked for.
      assertTrue(text, new String(automata.callDot("svg", aDot), "UTF-8").contains("</svg>"))
    }
  }

  @Test def syncAndParsingErrors(): Unit = {
    // q1 is never declared, q9 appears only in a transition, b is not in the alphabet, and the
    // last text lacks its closing brace.
    for ((text, error) <- List(
      "NFA { ALPHABET = [a] STATES = [q0] START = q1 }" -> classOf[StateNotFoundException],
      "APA { ALPHABET = [a] STATES = [q0 : 0] START = q0 DELTA(q0, a) = q0 AND q9 }" -> classOf[StateNotFoundException],
      "MOORE { ALPHABET = [a] STATES = [q0 : TRUE] START = q0 DELTA(q0, b) = q0 }" -> classOf[SignNotFoundException],
      "NFA { ALPHABET = [a] STATES = [q0] START = q0 DELTA(q0, a) = q0" -> classOf[ParsingException]))
      try {
        Automata(text)
        fail(text)
      } catch {
        // The exact exception class is compared, so a subclass would not match.
        case e: Exception => assertEquals(text, error, e.getClass)
      }
  }

  @Test def mealyFromAMealyPrintsTextThatReadsBack(): Unit = {
    val mealy = Mealy(Automata(amealyText).asInstanceOf[AMealy])
    val expected = List(PossiblyTrue, PossiblyTrue, B4True, B4True)
    assertEquals(expected, outputs(mealy, "bbab"))
    // mealy.toString must be MEALY text that Automata reads back into a machine with the same
    // outputs.
    assertEquals(expected, outputs(Automata(mealy.toString).asInstanceOf[Mealy], "bbab"))
    val usingAll = mealy.toMealyUsingAll
    assertEquals(expected, outputs(usingAll, "bbab"))
    // Exactly one transition key of toMealyUsingAll uses All.
    assertEquals(1, usingAll.transitions.keys.count(_._2 == All))
  }

  @Test def minimizationMergesOnlyStatesNoWordTellsApart(): Unit = {
    // q2 and q3 behave alike; q0 and q1 differ only in what the second symbol gives
    val mealy = Automata("""MEALY { ALPHABET = [a, b] STATES = [q0, q1, q2, q3] START = q0
      DELTA(q0, a) = q1 : POSSIBLY_FALSE  DELTA(q0, b) = q0 : FALSE
      DELTA(q1, a) = q2 : POSSIBLY_FALSE  DELTA(q1, b) = q1 : FALSE
      DELTA(q2, a) = q3 : TRUE  DELTA(q2, b) = q3 : TRUE  DELTA(q3, ?) = q2 : TRUE }""").asInstanceOf[Mealy]
    // Four states become three.
    val minimized = mealy.toMinimizedMealy
    assertEquals(List("q0", "q1", "q2"), minimized.states.map(_.name))
    // aaab passes through q0, q1, q2 and q3 with outputs POSSIBLY_FALSE, POSSIBLY_FALSE, TRUE and
    // TRUE, and the minimised machine must match that symbol by symbol.
    for (word <- List("aaab", "baba", "abba"))
      assertEquals(outputs(mealy, word), outputs(minimized, word))
  }

  @Test def b4Order(): Unit = {
    val ordered = List(B4False, PossiblyFalse, PossiblyTrue, B4True)
    // Over all sixteen pairs, join is the later and meet the earlier element in the order B4False,
    // PossiblyFalse, PossiblyTrue, B4True.
    for ((x, i) <- ordered.zipWithIndex; (y, j) <- ordered.zipWithIndex) {
      assertEquals(ordered(math.max(i, j)), x.join(y))
      assertEquals(ordered(math.min(i, j)), x.meet(y))
    }
  }

  @Test def quineMcCluskeyFindsAMinimalEquivalentCover(): Unit = {
    // term builds a conjunction of literals: true gives the atom, false its negation.
    def term(literals: (String, Boolean)*) = DnfTerm(literals.toList.map {
      case (atom, true) => DnfAtom(atom)
      case (atom, false) => DnfNot(atom)
    })
    // a and b, together with a and not b, minimise to a.
    assertEquals("a", DnfExpression(term("a" -> true, "b" -> true), term("a" -> true, "b" -> false)).toMinimizedDnfExpression.toString)
    // the minterms 0, 1, 2, 5, 6, 7 of a, b, c: every prime covers two of them, and three suffice
    val cyclic = DnfExpression(List(0, 1, 2, 5, 6, 7).map(m =>
      term("a" -> ((m & 4) != 0), "b" -> ((m & 2) != 0), "c" -> ((m & 1) != 0))): _*)
    val minimized = cyclic.toMinimizedDnfExpression
    assertEquals(3, minimized.terms.size)
    assertTrue(minimized.terms.forall(_.elements.size == 2))
    // All eight assignments are compared, so the minimised cover is equivalent and not just
    // smaller.
    for (m <- 0 until 8) {
      val assignment = Map("a" -> ((m & 4) != 0), "b" -> ((m & 2) != 0), "c" -> ((m & 1) != 0))
      assertEquals(DnfExpressionInterpreter.evaluate(cyclic, assignment), DnfExpressionInterpreter.evaluate(minimized, assignment))
    }
    // a or not a covers every assignment and prints as TRUE.
    assertEquals("TRUE", DnfExpression(term("a" -> true), term("a" -> false)).toMinimizedDnfExpression.toString)
  }

  @Test def rubyStatesmanCode(): Unit = {
    val (s, t) = (State(), State())
    val guard = DnfExpression(DnfTerm(List(DnfAtom("p"), DnfNot("q"))))
    // Variables 0 and 1 are named p and q. s is the start state, and the transition from s to t is
    // guarded by p and not q. The loop on t has an empty term, and s and t are labelled Unknown
    // and True.
    val moore = DnfMoore(Map(0 -> "p", 1 -> "q"), List(s, t), s,
      Map(s -> Map(t -> guard), t -> Map(t -> DnfExpression(DnfTerm[String](Nil)))), Map(s -> Unknown, t -> True))
    val code = RubyStatesmanCode(moore).generateCode
    // States are renamed q0 and q1 in list order, and s becomes the initial state q0 labelled
    // UNKNOWN.
    assertTrue(code, code.contains("q0: {\n      label: 'UNKNOWN',\n      initial: true,"))
    // The guard becomes a Ruby lambda over the object's attributes, with DnfNot written as !.
    assertTrue(code, code.contains("newState: :q1,\n          guard: ->(obj, *) { obj.p && !obj.q }"))
    // The empty term gives the t loop a transition to q1 with no guard at all.
    assertTrue(code, code.contains("label: 'TRUE',\n      initial: false,\n      transitions: [ \n        {\n          newState: :q1\n        }"))
    // attr_accessor lists the names from the index map.
    assertTrue(code, code.contains("attr_accessor :p, :q"))
  }
}
