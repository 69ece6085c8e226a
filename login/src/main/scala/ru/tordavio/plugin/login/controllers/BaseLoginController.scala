/*
 * Requires login controllers to supply a code-taking callback action and a logout action.
 */
package ru.tordavio.plugin.login.controllers

import play.api.mvc._

trait BaseLoginController extends InjectedController {

  def callback(code: String): Action[AnyContent]

  def logout: Action[AnyContent]

}
