/*
 * Four truth values, the outputs of Mealy machines, ordered B4False < PossiblyFalse <
 * PossiblyTrue < B4True: join gives the greater of two, meet the smaller. Each prints as the text
 * the automaton parser reads after a target's colon; B4Label gives their edge symbols and colours.
 */
package de.cylazo.isp.rltlconv
package automata

sealed abstract class B4(private val rank: Int) {
  def join(other: B4): B4 = if (rank >= other.rank) this else other

  def meet(other: B4): B4 = if (rank <= other.rank) this else other
}

case object B4True extends B4(3) {
  override def toString = "TRUE"
}

case object PossiblyTrue extends B4(2) {
  override def toString = "POSSIBLY_TRUE"
}

case object PossiblyFalse extends B4(1) {
  override def toString = "POSSIBLY_FALSE"
}

case object B4False extends B4(0) {
  override def toString = "FALSE"
}

object B4Label {
  val symbols: Map[B4, String] = Map(B4True -> "T", PossiblyTrue -> "T?", PossiblyFalse -> "F?", B4False -> "F")

  val colors: Map[B4, String] = Map(B4True -> "green", PossiblyTrue -> "yellowgreen", PossiblyFalse -> "orange",
    B4False -> "red")
}
