/*
 * Gives every state a distinct name: a state keeps its name unless it is empty or another state
 * holds it, and otherwise takes the smallest free q<i>, as Mealy.toNamedMealy does.
 */
package de.cylazo.isp.rltlconv.automata

object NameStates {
  /** Maps each state to a new State with its distinct name. */
  def map(states: Iterable[State]): Map[State, State] = {
    val names = states.foldLeft(Map(states.toList.map(state => state -> state.name): _*))((names, state) => {
      val taken = names.filterKeys(_ != state).values.toSet
      if (state.name != "" && !taken.contains(state.name)) names
      else {
        val used = names.values.toSet
        names + (state -> Stream.from(0).map(i => s"q$i").find(!used.contains(_)).get)
      }
    })
    names.map { case (state, name) => state -> State(name) }
  }

  def toNamedStates(moore: DnfMoore): DnfMoore = {
    val map = this.map(moore.states)
    DnfMoore(moore.alphabet, moore.states.map(map), map(moore.start),
      moore.transitions.map { case (from, targets) => map(from) -> targets.map { case (to, guard) => map(to) -> guard } },
      moore.labels.map { case (state, label) => map(state) -> label })
  }
}
