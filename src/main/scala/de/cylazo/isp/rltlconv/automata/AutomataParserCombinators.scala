/*
 * Turns a textual automaton description into automaton values using Scala parser combinators. The
 * helper traits supply the building blocks: `NAME = value` members, bracketed lists, `NAME { ...
 * }` blocks, positive boolean formulas over AND/OR, and alphabet symbols. The main class puts
 * these together into one content parser per automaton kind. Each content parser reads ALPHABET,
 * STATES and START in that fixed order, then any number of DELTA entries, and finally calls
 * syncStatesByName on the built value. Parsing starts at automata, which tries each kind in turn;
 * NBA, NFA and APA may be followed by a second automaton of the same family, and the two are
 * paired.
 */
package de.cylazo.isp.rltlconv.automata

import scala.util.parsing.combinator.JavaTokenParsers

trait AffHelperParserCombinators extends JavaTokenParsers {
  /**
   * Matches the name and the "=", drops both, and keeps only the value produced by parser.
   */
  def member[A](name: Parser[String], parser: Parser[A]): Parser[A] = name ~> "=" ~> parser

  // a bracketed, comma separated list or a single element
  def array[A](parser: Parser[A]): Parser[List[A]] = "[" ~> repsep(parser, ",") <~ "]" | parser ^^ (List(_))

  /**
   * Only the inner parser's value is returned, so the block name serves as a selector and is
   * discarded.
   */
  def klass[A](name: Parser[String], parser: Parser[A]): Parser[A] = name ~> "{" ~> parser <~ "}"

  // OR binds weaker than AND, both associate to the left
  def posBool[A](parser: Parser[A]): Parser[PosBool[A]] = boolConjunction(parser) ~ rep("OR" ~> boolConjunction(parser)) ^^ {
    // A left fold over the OR-separated conjunctions, so "a OR b OR c" becomes BoolOr(BoolOr(a,
    // b), c); with no OR the single conjunction is returned unchanged.
    case conj ~ list => (conj /: list)(new BoolOr(_, _))
  }

  private def boolConjunction[A](parser: Parser[A]): Parser[PosBool[A]] = boolTerm(parser) ~ rep("AND" ~> boolTerm(parser)) ^^ {
    case state ~ list => (state /: list)(new BoolAnd(_, _))
  }

  /**
   * A parenthesised term recurses into posBool, which allows formulas to nest to any depth.
   */
  private def boolTerm[A](parser: Parser[A]): Parser[PosBool[A]] = boolElement(parser) | "(" ~> posBool(parser) <~ ")"

  private def boolElement[A](parser: Parser[A]): Parser[BoolPiece[A] with Product with Serializable] =
    // Alternatives are tried in order, so the BoolTrue and BoolFalse keywords are checked before
    // the element parser gets the input.
    BoolTrue.toString ^^ (_ => BoolTrue) | BoolFalse.toString ^^ (_ => BoolFalse) | parser ^^ { BoolElement(_) }
}

trait AlphabetParserCombinators extends AffHelperParserCombinators {
  /**
   * Building a Set collapses duplicate symbols and loses their order.
   */
  def alphabet: Parser[Set[String]] = member("ALPHABET", array(textSymbol)) ^^ { _.toSet }

  /**
   * The textSymbol regex only accepts lowercase letters and digits, so the uppercase EPSILON
   * keyword cannot be taken for a text symbol.
   */
  def symbol: Parser[Sign] = (
    textSymbol ^^ { x => Text(x) } |
    "EPSILON" ^^ (_ => Epsilon) |
    "?" ^^ (_ => All)
    )

  /**
   * stringLiteral keeps the surrounding quotes, and substring removes only the first and last
   * character, so "ab" in quotes yields ab with any escape sequences left as written.
   */
  private def textSymbol: Parser[String] = stringLiteral ^^ { x => x.substring(1, x.length - 1) } | "[a-z0-9]+".r
}

class AutomataParserCombinators extends AlphabetParserCombinators {
  /**
   * The first alternative that succeeds wins, so the kinds are tried in exactly this order.
   */
  def automata: Parser[Product with Serializable with Automata] = (
    nbas | nfas | apas | moore | mealy | amealy | twAmealy
    )

  /**
   * A one-way or two-way NBA, optionally followed by a second one; when there are two, they are
   * combined into NbaSpecular.
   */
  def nbas: Parser[Product with Serializable with Automata] = (nba | twNba) ~ (nba | twNba).? ^^ {
    case first ~ None => first
    case first ~ Some(second) => NbaSpecular(first, second)
  }

  def nfas: Parser[Product with Serializable with Automata] = (nfa | twNfa) ~ (nfa | twNfa).? ^^ {
    case first ~ None => first
    case first ~ Some(second) => NfaSpecular(first, second)
  }

  def apas: Parser[Product with Serializable with Automata] = (apa | twApa) ~ (apa | twApa).? ^^ {
    case first ~ None => first
    case first ~ Some(second) => ApaSpecular(first, second)
  }

  def nba: Parser[Nba] = klass("NBA", nbaContent)

  def twNba: Parser[Nba] = klass("2NBA", twNbaContent)

  /**
   * NFA and DFA produce the same Nfa value; this parser does not check for determinism.
   */
  def nfa: Parser[Nfa] = klass("NFA" | "DFA", nfaContent)

  def twNfa: Parser[Nfa] = klass("2NFA" | "2DFA", twNfaContent)

  def apa: Parser[Apa] = klass("APA", apaContent)

  def twApa: Parser[Apa] = klass("2APA", twApaContent)

  def moore: Parser[Moore] = klass("MOORE", mooreContent)

  def mealy: Parser[Mealy] = klass("MEALY", mealyContent)

  def amealy: Parser[AMealy] = klass("AMEALY", amealyContent)

  def twAmealy: Parser[AMealy] = klass("2AMEALY", twAmealyContent)

  /**
   * Map(x: _*) keeps the last entry for a repeated key, so a later DELTA with the same state and
   * symbol replaces an earlier one; no entries gives an empty map.
   */
  private def deltas[A, B](parser: Parser[(A, B)]): Parser[Map[A, B]] = rep(parser) ^^ { x => Map(x: _*) }

  private def nbaContent: Parser[Nba] = {
    alphabet ~ nfaStates ~ nfaStart ~ deltas(nfaDelta) ^^ {
      case alphabet ~ ((states, accepting)) ~ start ~ deltas => Nba(alphabet, states, start, deltas, accepting).syncStatesByName
    }
  }

  private def twNbaContent: Parser[Nba] = {
    alphabet ~ nfaStates ~ nfaStart ~ deltas(twNfaDelta) ^^ {
      case alphabet ~ ((states, accepting)) ~ start ~ deltas => Nba(alphabet, states, start, deltas, accepting).syncStatesByName
    }
  }

  private def nfaContent: Parser[Nfa] = {
    alphabet ~ nfaStates ~ nfaStart ~ deltas(nfaDelta) ^^ {
      case (alphabet ~ ((states, accepting)) ~ start ~ deltas) => Nfa(alphabet, states, start, deltas, accepting).syncStatesByName
    }
  }

  private def twNfaContent: Parser[Nfa] = {
    alphabet ~ nfaStates ~ nfaStart ~ deltas(twNfaDelta) ^^ {
      case alphabet ~ ((states, accepting)) ~ start ~ deltas => Nfa(alphabet, states, start, deltas, accepting).syncStatesByName
    }
  }

  private def apaContent: Parser[Apa] = {
    alphabet ~ apaStates ~ apaStart ~ deltas(apaDelta) ^^  {
      case alphabet ~ ((states, colors)) ~ start ~ deltas => Apa(alphabet, states, start, deltas, colors).syncStatesByName
    }
  }

  private def twApaContent: Parser[Apa] = {
    alphabet ~ apaStates ~ apaStart ~ deltas(twApaDelta) ^^  {
      case alphabet ~ ((states, colors)) ~ start ~ deltas => Apa(alphabet, states, start, deltas, colors).syncStatesByName
    }
  }

  /**
   * AMealy combines a plain state list with an APA-style start, which is a boolean formula over
   * states.
   */
  private def amealyContent: Parser[AMealy] = {
    alphabet ~ mealyStates ~ apaStart ~ deltas(amealyDelta) ^^ {
      case alphabet ~ states ~ start ~ deltas => AMealy(alphabet, states.toSet, start, deltas).syncStatesByName
    }
  }

  private def twAmealyContent: Parser[AMealy] = {
    alphabet ~ mealyStates ~ apaStart ~ deltas(twAmealyDelta) ^^ {
      case alphabet ~ states ~ start ~ deltas => AMealy(alphabet, states.toSet, start, deltas).syncStatesByName
    }
  }

  private def mooreContent: Parser[Moore] = {
    alphabet ~ mooreStates ~ mooreStart ~ deltas(mooreDelta) ^^ {
      case alphabet ~ ((states, labels)) ~ start ~ deltas => Moore(alphabet, states.toSet, start, deltas, labels).syncStatesByName
    }
  }

  /**
   * Mealy reuses the Moore start, which is one single state.
   */
  private def mealyContent: Parser[Mealy] = {
    alphabet ~ mealyStates ~ mooreStart ~ deltas(mealyDelta) ^^ {
      case alphabet ~ states ~ start ~ deltas => Mealy(alphabet, states, start, deltas).syncStatesByName
    }
  }

  private def nfaStart: Parser[List[State]] = member("START", array(state))

  private def apaStart: Parser[PosBool[State]] = member("START", posBool(state))

  private def mooreStart: Parser[State] = member("START", state)

  private def nfaStates: Parser[(List[State], List[State])] = {
    // Each state may carry ":" ACCEPTING. For example, [q0, q1 : ACCEPTING] gives states List(q0,
    // q1) and accepting List(q1).
    member("STATES", array(state ~ opt(":" ~> "ACCEPTING")) ^^ { list =>
      val states = list map { case xState ~ xAccepting => xState }
      val accepting = list collect { case xState ~ Some("ACCEPTING") => xState }
      (states, accepting)
    })
  }

  private def apaStates: Parser[(List[State], Map[State, Int])] = {
    // Every state here must have a colour; a state listed twice keeps its last colour in the map.
    member("STATES", array(state ~ (":" ~> color)) ^^ { list =>
      val states = list map { case xState ~ xColor => xState }
      val colors = list map { case xState ~ xColor => xState -> xColor }
      (states, Map(colors: _*))
    })
  }

  private  def mooreStates: Parser[(List[State], Map[State, B3])] = {
    member("STATES", array(state ~ (":" ~> label)) ^^ { list =>
      val states = list map { case xState ~ xLabel => xState }
      val labels = list map { case xState ~ xLabel => xState -> xLabel }
      (states, Map(labels: _*))
    })
  }

  private def mealyStates: Parser[List[State]] = member("STATES", array(state))

  /**
   * wholeNumber also accepts a leading minus sign, and toInt throws NumberFormatException for
   * digits outside the Int range.
   */
  private def color: Parser[Int] = wholeNumber ^^ (_.toInt)

  private def state: Parser[State] = State.stateNameRegex.r ^^ { x => State(x) }

  private def label: Parser[B3] = (
    True.toString ^^ (_ => True) |
    Unknown.toString ^^ (_ => Unknown) |
    False.toString ^^ (_ => False)
  )

  private def output: Parser[B4] = (
    B4True.toString ^^ (_ => B4True) |
    PossiblyTrue.toString ^^ (_ => PossiblyTrue) |
    PossiblyFalse.toString ^^ (_ => PossiblyFalse) |
    B4False.toString ^^ (_ => B4False)
  )

  /**
   * Reads "x : output" and returns the pair with the output first, e.g. q1 : followed by a B4
   * value gives (thatValue, q1).
   */
  private def output[A](parser: Parser[A]): Parser[(B4, A)] = (parser <~ ":") ~ output ^^ {
    case e ~ output => (output, e)
  }

  private def direction = (
    Back.name ^^ (_ => Back) |
    Pause.name ^^ (_ => Pause) |
    Forward.name ^^ (_ => Forward)
  )

  /**
   * Reads "state : direction" and joins the two with the state's :: method.
   */
  private def directedState: Parser[DirectedState] = (state <~ ":") ~ direction ^^ { case state ~ direction => state :: direction }

  /**
   * Reads the header "DELTA(state, symbol) =" and returns the key under which that transition is
   * stored.
   */
  private def delta: Parser[(State, Sign)] = ("DELTA" ~> "(" ~> state <~ ",") ~ symbol <~ ")" <~ "=" ^^ {
    case state ~ symbol => (state, symbol)
  }

  /**
   * In one-way automata every target is tagged Forward, so they share the directed-state map type
   * with the two-way variants.
   */
  private def nfaDelta: Parser[((State, Sign), List[DirectedState])] = delta ~ array(state ^^ { _ :: Forward }) ^^ {
    case delta ~ list => delta -> list
  }

  private def twNfaDelta: Parser[((State, Sign), List[DirectedState])] = delta ~ array(directedState) ^^ {
    case delta ~ list => delta -> list
  }

  /**
   * Like nfaDelta, but the targets form an AND/OR formula in which every leaf moves Forward.
   */
  private def apaDelta: Parser[((State, Sign), PosBool[DirectedState])] = delta ~ posBool(state ^^ { _ :: Forward }) ^^ {
    case delta ~ term => delta -> term
  }

  private def twApaDelta: Parser[((State, Sign), PosBool[DirectedState])] = delta ~ posBool(directedState) ^^ {
    case delta ~ term => delta -> term
  }

  private def mooreDelta: Parser[((State, Sign), State)] = delta ~ state ^^ {
    case delta ~ nextState => delta -> nextState
  }

  private def mealyDelta: Parser[((State, Sign), (B4, State))] = delta ~ output(state) ^^ {
    case delta ~ next => delta -> next
  }

  /**
   * Each formula leaf is "state : output"; the direction is always Forward, unlike twAmealyDelta.
   */
  private def amealyDelta: Parser[((State, Sign), PosBool[(B4, DirectedState)])] = delta ~ posBool(output(state ^^ { _ :: Forward })) ^^ {
    case delta ~ term => delta -> term
  }

  private def twAmealyDelta: Parser[((State, Sign), PosBool[(B4, DirectedState)])] = delta ~ posBool(output(directedState)) ^^ {
    case delta ~ term => delta -> term
  }
}
