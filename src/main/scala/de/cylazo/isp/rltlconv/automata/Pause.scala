/*
 * Direction numbered 0, between Back at -1 and Forward at 1.
 */
package de.cylazo.isp.rltlconv
package automata

case object Pause   extends Direction {
  override def name = "PAUSE"
  def toNumber = 0
}
