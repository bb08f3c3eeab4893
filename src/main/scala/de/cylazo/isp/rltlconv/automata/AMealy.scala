/*
 * An alternating Mealy machine (AMEALY or 2AMEALY): start and transitions are positive boolean
 * formulas, whose leaves pair a B4 output with the directed state to go on in. Mealy.apply turns
 * it into a deterministic Mealy machine.
 */
package de.cylazo.isp.rltlconv.automata

case class AMealy(alphabet: Set[String],
                  states: Set[State],
                  start: PosBool[State],
                  transitions: Map[(State, Sign), PosBool[(B4, DirectedState)]])
  extends Automaton {

  /** Gives every state a distinct name, as Mealy.toNamedMealy does. */
  def toNamedAMealy: AMealy = {
    val map = NameStates.map(states)
    AMealy(alphabet, states.map(map), start.map(map), transitions.map { case ((from, sign), targets) =>
      (map(from), sign) -> targets.map { (target: (B4, DirectedState)) =>
        (target._1, DirectedState(target._2.direction, map(target._2.state)))
      }
    })
  }

  /** Each edge to a state is labelled and coloured by its output, as in Mealy.toDot. */
  def toDot(aDot: ADotOption = SingleBool): String =
    Dot.graph(new Dot("", states).alternating(start, transitions, (target: (B4, DirectedState)) => {
      val (state, direction, _) = Dot.directed(target._2)
      (state, (B4Label.symbols(target._1) + " " + direction).trim, s", color=${Dot.quote(B4Label.colors(target._1))}")
    }, aDot, _ => ""))

  def syncStatesByName: AMealy = {
    val byName = new Dot.ByName(states, alphabet)
    AMealy(alphabet, states, start.map(byName(_: State)), transitions.map { case ((from, sign), targets) =>
      (byName(from), byName.sign(sign)) -> targets.map((target: (B4, DirectedState)) => (target._1, byName(target._2)))
    })
  }
}
