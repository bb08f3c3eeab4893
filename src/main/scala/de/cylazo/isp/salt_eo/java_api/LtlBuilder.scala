/*
 * Lets Java code implement the builder: the Scala specification callback unpacks the declarations
 * into a DeclarationType tag plus Java collections and calls the Java-facing overload.
 */
package de.cylazo.isp.salt_eo.java_api

import de.cylazo.isp.salt_eo.Declaration.{Declarations, Events, NoDeclarations, Properties}

import scala.collection.JavaConverters._

trait LtlBuilder[Spec, Exp] extends de.cylazo.isp.salt_eo.LtlBuilder[Spec, Exp] {

  def specification(declarationType: DeclarationType, declarations: java.util.Set[String], assertions: java.util.List[Exp]): Spec

  override def specification(declarations: Declarations, assertions: List[Exp]): Spec = {
    declarations match {
      case Events(events) =>
        specification(DeclarationType.EVENTS, events.asJava, assertions.asJava)
      case Properties(props) =>
        specification(DeclarationType.PROPERTIES, props.asJava, assertions.asJava)
      case NoDeclarations =>
        // With no declarations, the set argument is null, so Java implementations must check the
        // tag before reading it.
        specification(DeclarationType.NO_DECLARATIONS, null, assertions.asJava)
    }
  }
}
