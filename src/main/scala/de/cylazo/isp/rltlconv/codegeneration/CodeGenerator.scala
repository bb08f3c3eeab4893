/*
 * Generates program text from an automaton.
 */
package de.cylazo.isp.rltlconv.codegeneration

trait CodeGenerator {
  def generateCode: String
}
