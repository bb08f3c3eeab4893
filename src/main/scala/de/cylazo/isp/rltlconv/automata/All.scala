/*
 * Sign printed as a bare question mark, unlike the quoted Text signs.
 */
package de.cylazo.isp.rltlconv
package automata

case object All     extends Sign {
  override def toString = "?"
}
