/*
 * An alternating parity automaton (APA or 2APA): start and transitions are positive boolean
 * formulas over (directed) states, and every state has a colour.
 */
package de.cylazo.isp.rltlconv.automata

case class Apa(alphabet: Set[String],
               states: List[State],
               start: PosBool[State],
               transitions: Map[(State, Sign), PosBool[DirectedState]],
               colors: Map[State, Int])
  extends Automaton {

  /** Each state shows its colour beside it. */
  def toDot(aDot: ADotOption = SingleBool): String = Dot.graph(dotBody(aDot, ""))

  private[automata] def dotBody(aDot: ADotOption, prefix: String): String =
    new Dot(prefix, states).alternating(start, transitions, Dot.directed, aDot,
      state => colors.get(state).fold("")(color => s", xlabel=${Dot.quote(color.toString)}"))

  def syncStatesByName: Apa = {
    val byName = new Dot.ByName(states, alphabet)
    Apa(alphabet, states, start.map(byName(_: State)), transitions.map { case ((from, sign), targets) =>
      (byName(from), byName.sign(sign)) -> targets.map(byName(_: DirectedState))
    }, colors.map { case (state, color) => byName(state) -> color })
  }
}
