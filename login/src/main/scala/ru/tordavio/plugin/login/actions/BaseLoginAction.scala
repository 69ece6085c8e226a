/*
 * Play action builder type whose actions receive a LoginRequest and parse AnyContent bodies.
 */
package ru.tordavio.plugin.login.actions

import play.api.mvc._

trait BaseLoginAction extends ActionBuilder[LoginRequest, AnyContent]
