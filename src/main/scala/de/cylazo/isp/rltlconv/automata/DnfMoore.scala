/*
 * A Moore machine over propositions: the transitions of each state go to target states under
 * DNF guards over the proposition names, and each state is labelled with a B3. The alphabet maps
 * each proposition's index to its name.
 */
package de.cylazo.isp.rltlconv.automata

case class DnfMoore(alphabet: Map[Int, String],
                    states: List[State],
                    start: State,
                    transitions: Map[State, Map[State, DnfExpression[String]]],
                    labels: Map[State, B3])
