/*
 * Holds states whose names may be empty; a non-empty name must match the lowercase pattern, so q0
 * passes but Q0 or 0q fails require, and an empty name prints through Object.toString.
 */
package de.cylazo.isp.rltlconv
package automata

class State(val name: String) {
  require(name.isEmpty || name.matches(State.stateNameRegex), "Name contains invalid characters.")
  override def toString = if (name.length > 0) name else super.toString
}

object State {
  def stateNameRegex = """[a-z-_$+][a-z0-9-_$+]*"""

  def apply(): State = new State("")
  def apply(s: String) = new State(s)
  def unapply(s: State): Some[String] = Some(s.name)
}
