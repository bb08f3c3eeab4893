/*
 * A 1-based line and column in a source, printed as line:column.
 */
package de.cylazo.isp.compacom

case class Position(line: Int, column: Int) {
  override def toString: String = s"$line:$column"
}
