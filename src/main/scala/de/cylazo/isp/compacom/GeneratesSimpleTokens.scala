/*
 * A tokenizer whose tokens include the generic SimpleTokens (identifiers, numbers, strings,
 * spaces and comments).
 */
package de.cylazo.isp.compacom

trait GeneratesSimpleTokens extends Tokenizer {
  override val tokens: SimpleTokens
}
