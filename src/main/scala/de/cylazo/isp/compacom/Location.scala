/*
 * The stretch of source from start up to (not including) end, printed as start-end, e.g. 1:5-1:9.
 */
package de.cylazo.isp.compacom

case class Location(start: Position, end: Position) {
  override def toString: String = s"$start-$end"
}
