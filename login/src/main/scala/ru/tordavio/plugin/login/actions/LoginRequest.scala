/*
 * Carries the resolved user while still acting as the original Request for action bodies.
 */
package ru.tordavio.plugin.login.actions

import play.api.mvc._

import ru.tordavio.plugin.login.models.LoginUser

class LoginRequest[A](val user: LoginUser, val request: Request[A]) extends WrappedRequest[A](request)
