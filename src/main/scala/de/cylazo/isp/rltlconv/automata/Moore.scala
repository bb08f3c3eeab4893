/*
 * A deterministic Moore machine: each state is labelled with a B3, and each state and sign lead
 * to exactly one next state.
 */
package de.cylazo.isp.rltlconv.automata

case class Moore(alphabet: Set[String],
                 states: Set[State],
                 start: State,
                 transitions: Map[(State, Sign), State],
                 labels: Map[State, B3])
  extends Automaton {

  /** Each state shows its label beside it. */
  def toDot(aDot: ADotOption = SingleBool): String = {
    val dot = new Dot("", states)
    Dot.graph(dot.start(List(start)) +
      transitions.map { case ((from, sign), to) => dot.edge(dot.node(from), dot.node(to), sign.toString) }.mkString +
      dot.stateNodes(state => labels.get(state).fold("")(label => s", xlabel=${Dot.quote(label.toString)}")))
  }

  def syncStatesByName: Moore = {
    val byName = new Dot.ByName(states, alphabet)
    Moore(alphabet, states, byName(start), transitions.map { case ((from, sign), to) =>
      (byName(from), byName.sign(sign)) -> byName(to)
    }, labels.map { case (state, label) => byName(state) -> label })
  }
}
