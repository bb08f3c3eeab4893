/*
 * The kind of declarations a Java LtlBuilder receives; Java reads them as DeclarationType.EVENTS()
 * and so on.
 */
package de.cylazo.isp.salt_eo.java_api

final class DeclarationType private (name: String) {
  override def toString: String = name
}

object DeclarationType {
  val EVENTS = new DeclarationType("EVENTS")
  val PROPERTIES = new DeclarationType("PROPERTIES")
  val NO_DECLARATIONS = new DeclarationType("NO_DECLARATIONS")
}
