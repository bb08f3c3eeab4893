/*
 * JVM entry point that forwards its arguments unchanged to Main.main.
 */
package de.cylazo.isp.salt_eo

object JVMMain {
  def main(args: Array[String]): Unit = Main.main(args)
}
