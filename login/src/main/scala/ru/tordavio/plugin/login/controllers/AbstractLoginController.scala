/*
 * Contract for Play login controllers: an action per callback code, plus logout.
 */
package ru.tordavio.plugin.login.controllers

import play.api.mvc.{Action, AnyContent, InjectedController}

trait AbstractLoginController extends InjectedController {
  def callback(code: String): Action[AnyContent]
  def logout: Action[AnyContent]
}
