/*
 * Direction numbered -1 and printed as BACK.
 */
package de.cylazo.isp.rltlconv
package automata

case object Back    extends Direction {
  override def name = "BACK"
  def toNumber = -1
}
