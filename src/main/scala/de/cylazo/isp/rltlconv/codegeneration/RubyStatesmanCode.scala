/*
 * Turns a Moore automaton with DNF guards into Ruby source text. Each state becomes a hash entry
 * with its label, an initial flag and its transitions, and each guard becomes a lambda over the
 * machine's object. That hash and the alphabet's symbol list are filled into the rubyStatesmanCode
 * template, whose output is returned.
 */
package de.cylazo.isp.rltlconv.codegeneration

import de.cylazo.isp.rltlconv.automata.{DnfExpression, DnfMoore, NameStates, State}
import de.cylazo.isp.rltlconv.txt

class RubyStatesmanCode(automata: DnfMoore) extends CodeGenerator {

  override def generateCode: String = {
    def generateTransitions(details: Map[State, DnfExpression[String]]): String =
      details.map {
        case (newState, guard) =>
          // propositions are read from the object the machine runs on
          val mappedGuard = guard.map((s: String) => "obj." + s).toString
          // A guard that renders as TRUE always fires, so the entry leaves out the guard key.
          val result = if (mappedGuard == "TRUE")
            s"""
               |{
               |  newState: :${newState}
               |}""" else
            s"""
               |{
               |  newState: :${newState},
               |  guard: ->(obj, *) { ${mappedGuard} }
               |}"""
          // stripMargin runs before every newline is indented four spaces, so the block nests
          // inside the state's hash.
          result.stripMargin.replaceAll("\n", "\n" + " " * 4)
      }.mkString(",")

    def generateTransitionHash: String =
      automata.transitions.map {
        case (start, following) =>
          s"""
             |${start}: {
             |  label: '${automata.labels(start)}',
             |  initial: ${automata.start == start},
             |  transitions: [ ${generateTransitions(following)}
             |  ]
             |}""".stripMargin.replaceAll("\n", "\n" + " " * 4)
      }.mkString("{", ",", "\n  }")

    // Prefixes each alphabet value with a colon, so values a and b become ":a, :b".
    val alphabet: String = automata.alphabet.values.mkString(":", ", :", "")
    txt.rubyStatesmanCode(generateTransitionHash, alphabet).toString
  }
}

object RubyStatesmanCode {

  /**
   * Names the states before generation, and the names become the hash keys.
   */
  def apply(moore: DnfMoore): RubyStatesmanCode = {
    val namedMoore = NameStates.toNamedStates(moore)
    new RubyStatesmanCode(namedMoore)
  }

}
