/*
 * Turns Salt specification text into an output format that the caller chooses. Text arrives as a
 * String or a Source and is parsed into a Salt AST by parseSalt. The AST then passes through three
 * phases in a fixed order: Salt to Salt core, Salt core to LTL, and LTL into whatever the supplied
 * LtlBuilder constructs. Every overload ends in the saltToLtl that takes an AST, and the overloads
 * without a Diagnostics argument pass StdioDiagnostics instead.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.translation_phases.{LtlToLtlBuilder, SaltCoreToLtl, SaltToSaltCore}
import de.cylazo.isp.salt_eo.util.{Diagnostics, StdioDiagnostics}

import scala.io.Source

object Translations {

  /**
   * Thrown by parseSalt after the failure has been reported to the diagnostics; the exception
   * itself carries no message or location.
   */
  class SaltTranslationException extends Exception

  /**
    * Parse a Salt source into an AST.
 *
    * @param saltSpec The Salt source.
    * @param diag Errors are reported here. If there is at least one error, the translation will fail.
    * @return The parsed Salt AST.
    */
  def parseSalt(saltSpec: Source, diag: Diagnostics): Salt.Specification = {
    val parser = new SaltParser(diag)
    // parseAll requires the specification rule to consume the entire input, so trailing unparsed
    // text also counts as a failure.
    parser.parseAll(parser.specification, saltSpec) match {
      case parser.Success(saltAst, _) =>
        saltAst
      case parser.Failure(msg, loc) =>
        // The location and message are reported before throwing, so callers must read them from
        // diag rather than from the exception.
        diag.error(loc, msg)
        throw new SaltTranslationException
    }
  }

  /**
   * Wraps the string in a Source so that both input kinds share one parsing and error path.
   */
  def parseSalt(saltSpec: String, diag: Diagnostics): Salt.Specification = {
    parseSalt(Source.fromString(saltSpec), diag)
  }

  /**
    * Translate a Salt specification into another format using a supplied [[LtlBuilder]].
    *
    * This is the most flexible translation method. It allows to translate Salt into arbitrary data types, Java classes
    * or any other format for which an [[LtlBuilder]] can be implemented.
 *
    * @param saltSpec The parsed Salt AST.
    * @param builder Implementation of the [[LtlBuilder]] interface, responsible for constructing the desired output.
    * @param diag Errors are reported here. If there is at least one error, the translation will fail.
    * @tparam Spec The type of the expected output specification.
    * @tparam Exp The type of the expected output expression.
    * @return The translated specification.
    */
  def saltToLtl[Spec, Exp](saltSpec: Salt.Specification, builder: LtlBuilder[Spec, Exp], diag: Diagnostics): Spec = {
    // The two phases that report errors share the caller's diag, so their messages and the
    // parser's end up in one place; the final phase needs only the builder.
    val saltToSaltCore = new SaltToSaltCore(diag)
    val saltCoreToLtl = new SaltCoreToLtl(diag)
    val ltlToLtlBuilder = new LtlToLtlBuilder[Spec, Exp](builder)

    // Each phase consumes the previous phase's output, so this order cannot change: core first,
    // then LTL, then the builder's result.
    val saltCore = saltToSaltCore.translate(saltSpec)
    val ltl = saltCoreToLtl.translate(saltCore)
    ltlToLtlBuilder.translate(ltl)
  }

  /**
    * Convenience method for the [[saltToLtl(saltSpec:Salt\.Specification*]].
    */
  def saltToLtl[Spec, Exp](saltSource: Source, builder: LtlBuilder[Spec, Exp], diag: Diagnostics): Spec = {
    val saltSpec = parseSalt(saltSource, diag)
    saltToLtl(saltSpec, builder, diag)
  }

  /**
    * Convenience method for the [[saltToLtl(saltSpec:Salt\.Specification*]].
    */
  def saltToLtl[Spec, Exp](saltString: String, builder: LtlBuilder[Spec, Exp], diag: Diagnostics): Spec = {
    val saltSpec = parseSalt(saltString, diag)
    saltToLtl(saltSpec, builder, diag)
  }

  /**
    * Convenience method for the [[saltToLtl(saltSpec:Salt\.Specification*]].
    *
    * This version of the method prints all errors and warnings to the console.
    */
  def saltToLtl[Spec, Exp](saltSpec: String, builder: LtlBuilder[Spec, Exp]): Spec = {
    saltToLtl(saltSpec, builder, StdioDiagnostics)
  }

  /**
    * Convenience method for the [[saltToLtl(saltSpec:Salt\.Specification*]].
    *
    * This version of the method prints all errors and warnings to the console.
    */
  def saltToLtl[Spec, Exp](saltSource: Source, builder: LtlBuilder[Spec, Exp]): Spec = {
    saltToLtl(saltSource, builder, StdioDiagnostics)
  }

  /**
    * Convenience method for the [[saltToLtl(saltSpec:Salt\.Specification*]].
    *
    * This version of the method prints all errors and warnings to the console.
    *
    * @param saltSpec The parsed Salt AST.
    * @param builder Implementation of the [[LtlBuilder]] interface, responsible for constructing the desired output.
    * @tparam Spec The type of the expected output specification.
    * @tparam Exp The type of the expected output expression.
    * @return The translated specification.
    */
  def saltToLtl[Spec, Exp](saltSpec: Salt.Specification, builder: LtlBuilder[Spec, Exp]): Spec = {
    saltToLtl(saltSpec, builder, StdioDiagnostics)
  }
}
