/*
 * Models a specification's variable declarations as events, properties or none, and prints them
 * back as one sorted declaration per line.
 */
package de.cylazo.isp.salt_eo

object Declaration {
  sealed abstract class Declarations
  case class Events(events: Set[String]) extends Declarations
  {
    override def toString(): String = {
      // Sorting makes output independent of set order: Set("b","a") prints "event a\nevent b\n".
      return events.toList.sorted.map(x => s"event ${x}\n").mkString
    }
  }
  case class Properties(props: Set[String]) extends Declarations
  {
    override def toString(): String = {
      return props.toList.sorted.map(x => s"property ${x}\n").mkString
    }
  }
  case object NoDeclarations extends Declarations
  {
    override def toString(): String = {
      return ""
    }
  }

  object DeclaredVariables {
    /**
     * Both kinds yield the same Some(set), so a match loses which kind it was.
     */
    def unapply(decls: Declarations): Option[Set[String]] = decls match {
      case Events(events) => Some(events)
      case Properties(props) => Some(props)
      case NoDeclarations => None
    }
  }
}
