/*
 * Pairs an action builder with a permission filter over the request type T.
 */
package ru.tordavio.plugin.login.actions

import play.api.mvc._

import scala.language.higherKinds

trait AbstractLoginAuth[T[_]] {
  def action : ActionBuilder[T, AnyContent]
  def filter(permissions: String*): ActionFilter[T]
}
