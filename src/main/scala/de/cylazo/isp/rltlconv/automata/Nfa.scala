/*
 * A nondeterministic finite automaton (NFA, DFA, 2NFA or 2DFA): transitions lead to lists of
 * directed states, and the automaton accepts a finite word when a run ends in an accepting state.
 * The regex conversion builds NFAs from single letters with union, concatenation and the binary
 * Kleene star; these keep the operands' states, which must be distinct, and need no epsilon.
 */
package de.cylazo.isp.rltlconv.automata

case class Nfa(alphabet: Set[String],
               states: List[State],
               start: List[State],
               transitions: Map[(State, Sign), List[DirectedState]],
               accepting: List[State])
  extends Automaton {

  /** Accepting states are drawn as double circles. */
  def toDot(aDot: ADotOption = SingleBool): String = Dot.graph(dotBody(""))

  private[automata] def dotBody(prefix: String): String =
    new Dot(prefix, states).nondeterministic(start, transitions, accepting)

  /** Rebinds start, transitions and accepting states to the states of the same name. */
  def syncStatesByName: Nfa = {
    val byName = new Dot.ByName(states, alphabet)
    Nfa(alphabet, states, start.map(byName(_)), transitions.map { case ((from, sign), targets) =>
      (byName(from), byName.sign(sign)) -> targets.map(byName(_))
    }, accepting.map(byName(_)))
  }

  private def acceptsEmpty: Boolean = start.exists(accepting.contains)

  /** Transitions that reach an accepting state also reach the given states. */
  private def continuedTo(next: List[State]): Map[(State, Sign), List[DirectedState]] = transitions.map {
    case (key, targets) => key -> (targets ++ targets.filter(t => accepting.contains(t.state))
      .flatMap(t => next.map(DirectedState(t.direction, _))))
  }

  /** Accepts the words either automaton accepts. */
  def |(other: Nfa): Nfa =
    Nfa(alphabet ++ other.alphabet, states ++ other.states, start ++ other.start, transitions ++ other.transitions,
      accepting ++ other.accepting)

  /** Accepts a word of this automaton followed by one of other. */
  def +(other: Nfa): Nfa =
    Nfa(alphabet ++ other.alphabet, states ++ other.states, if (acceptsEmpty) start ++ other.start else start,
      continuedTo(other.start) ++ other.transitions, if (other.acceptsEmpty) accepting ++ other.accepting else other.accepting)

  /** Accepts any number of words of this automaton followed by one of other. */
  def *(other: Nfa): Nfa =
    Nfa(alphabet ++ other.alphabet, states ++ other.states, start ++ other.start,
      continuedTo(start ++ other.start) ++ other.transitions, other.accepting)
}

object Nfa {
  /** Reads one symbol: the letter, or with true any symbol at all; false reads none. */
  private def single(alphabet: Set[String], sign: Option[Sign], direction: Direction): Nfa = {
    val (from, to) = (State(), State())
    Nfa(alphabet, List(from, to), List(from), sign.map(s => (from, s) -> List(DirectedState(direction, to))).toMap, List(to))
  }

  def apply(letter: String): Nfa = single(Set(letter), Some(Text(letter)), Forward)

  def apply(b: Boolean): Nfa = single(Set(), if (b) Some(All) else None, Forward)

  /** Past letters read their symbol moving the head back. */
  def past(letter: String): Nfa = single(Set(letter), Some(Text(letter)), Back)

  def past(b: Boolean): Nfa = single(Set(), if (b) Some(All) else None, Back)
}
