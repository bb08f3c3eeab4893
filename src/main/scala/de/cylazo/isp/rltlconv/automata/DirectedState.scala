/*
 * Prints a state with its direction, so DirectedState(Forward, State(q0)) shows as q0: FORWARD.
 */
package de.cylazo.isp.rltlconv
package automata

/** A directed state stores a state and a direction, i.e. a directed state is
  * a tuple of a state and a direction.
  */
case class DirectedState(direction: Direction, state: State) {
  override def toString = state + ": " + direction
}
