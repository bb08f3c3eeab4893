/*
 * A nondeterministic finite automaton (NFA, DFA, 2NFA or 2DFA): transitions lead to lists of
 * directed states, and the automaton accepts a finite word when a run ends in an accepting state.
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
}
