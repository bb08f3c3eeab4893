/*
 * Pairs of automata of one family, as the automaton parser reads two of them in a row. They are
 * drawn as one graph of two clusters, the first automaton's nodes prefixed 1. and the second's 2.
 */
package de.cylazo.isp.rltlconv.automata

case class NfaSpecular(first: Nfa, second: Nfa) extends AutomatonSpecular {
  def toDot(aDot: ADotOption = SingleBool): String = Dot.pair(first.dotBody("1."), second.dotBody("2."))
}

case class NbaSpecular(first: Nba, second: Nba) extends AutomatonSpecular {
  def toDot(aDot: ADotOption = SingleBool): String = Dot.pair(first.dotBody("1."), second.dotBody("2."))
}

case class ApaSpecular(first: Apa, second: Apa) extends AutomatonSpecular {
  def toDot(aDot: ADotOption = SingleBool): String = Dot.pair(first.dotBody(aDot, "1."), second.dotBody(aDot, "2."))
}
