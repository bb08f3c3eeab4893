/*
 * A value together with the Location it was read from. It is built location first, while the
 * extractor yields the value first, so WithLocation(ID(id), _) matches an identifier anywhere.
 */
package de.cylazo.isp.compacom

class WithLocation[+T](val location: Location, val value: T) {
  override def toString: String = s"$value at $location"
}

object WithLocation {
  def unapply[T](withLocation: WithLocation[T]): Option[(T, Location)] =
    Some((withLocation.value, withLocation.location))
}
