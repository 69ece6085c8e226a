/*
 * Builds action filters over LoginRequest that let a request through only when its user passes
 * checkPermissions for the given names.
 */
package ru.tordavio.plugin.login.actions

import javax.inject.Inject

import play.api.mvc.Results.BadRequest
import play.api.mvc._

import scala.concurrent.{ExecutionContext, Future}

class LoginFilter @Inject() (implicit ec: ExecutionContext) {

  def apply(permissions: String*) = {
    new ActionFilter[LoginRequest] {
      override def executionContext: ExecutionContext = ec

      override def filter[A](request: LoginRequest[A]): Future[Option[Result]] = Future {
        // None lets the action run; Some short-circuits with 400, listing the permissions as,
        // e.g., [a, b].
        if (request.user.checkPermissions(permissions: _*)) None
        else Some(BadRequest(s"Access denied\nHaven't permissions \"${permissions.mkString("[", ", ", "]")}" +
                             s"\" for access to ${request.uri}"))
      }
    }
  }
}
