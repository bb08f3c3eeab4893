/*
 * Sign for epsilon transitions, printed as EPSILON instead of the default.
 */
package de.cylazo.isp.rltlconv
package automata

case object Epsilon extends Sign {
  override def toString = "EPSILON"
}
