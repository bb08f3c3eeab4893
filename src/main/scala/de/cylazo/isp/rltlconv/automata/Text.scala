/*
 * Sign carrying text, printed in double quotes, so Text(a) shows as "a".
 */
package de.cylazo.isp.rltlconv
package automata

case class Text(value: String) extends Sign {
  override def toString = "\"%s\"".format(value)
}
