/*
 * A nondeterministic Büchi automaton (NBA or 2NBA), built as Nfa is; it accepts an infinite word
 * when a run visits an accepting state infinitely often.
 */
package de.cylazo.isp.rltlconv.automata

case class Nba(alphabet: Set[String],
               states: List[State],
               start: List[State],
               transitions: Map[(State, Sign), List[DirectedState]],
               accepting: List[State])
  extends Automaton {

  def toDot(aDot: ADotOption = SingleBool): String = Dot.graph(dotBody(""))

  private[automata] def dotBody(prefix: String): String =
    new Dot(prefix, states).nondeterministic(start, transitions, accepting)

  def syncStatesByName: Nba = {
    val byName = new Dot.ByName(states, alphabet)
    Nba(alphabet, states, start.map(byName(_)), transitions.map { case ((from, sign), targets) =>
      (byName(from), byName.sign(sign)) -> targets.map(byName(_))
    }, accepting.map(byName(_)))
  }
}
