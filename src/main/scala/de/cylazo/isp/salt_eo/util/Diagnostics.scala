/*
 * Where the translation reports its errors.
 */
package de.cylazo.isp.salt_eo.util

import de.cylazo.isp.compacom.Location

trait Diagnostics {
  def error(location: Location, message: String): Unit
}

/** Prints each error as line:column: message to standard error. */
object StdioDiagnostics extends Diagnostics {
  def error(location: Location, message: String): Unit = System.err.println(s"${location.start}: $message")
}
