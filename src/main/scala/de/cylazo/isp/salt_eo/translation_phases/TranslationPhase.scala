/*
 * One step of the translation from Salt to LTL.
 */
package de.cylazo.isp.salt_eo.translation_phases

trait TranslationPhase[From, To] {
  def translate(from: From): To
}
