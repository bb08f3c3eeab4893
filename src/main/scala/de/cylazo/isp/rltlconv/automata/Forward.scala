/*
 * Direction numbered 1, the opposite of Back's -1, printed as FORWARD.
 */
package de.cylazo.isp.rltlconv
package automata

case object Forward extends Direction {
  override def name = "FORWARD"
  def toNumber = 1
}
