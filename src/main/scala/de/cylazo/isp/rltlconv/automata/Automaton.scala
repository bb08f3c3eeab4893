package de.cylazo.isp.rltlconv
package automata

/** This class, different to Automata, represents an automaton.
  */
abstract class Automaton extends Automata {
  /** Uses GraphViz (dot) to generate a svg-picture of this automaton.
    */
  def toSvg(aDot: ADotOption = SingleBool): Array[Byte] = callDot("svg", aDot)
  /** Uses GraphViz (dot) to generate a png-picture of this automaton.
    */
  def toPng(aDot: ADotOption = SingleBool): Array[Byte] = callDot("png", aDot)
}
