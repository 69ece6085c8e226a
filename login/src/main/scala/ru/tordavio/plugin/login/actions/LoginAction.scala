/*
 * Turns a plain request into a LoginRequest before running the action block, resolving the
 * session's SESSION_ID to a user from the cache, or else from LoginService. A request with no
 * session id never reaches the block; it gets the login page and has its URL remembered in the
 * session.
 */
package ru.tordavio.plugin.login.actions

import javax.inject.Inject

import play.api.cache.SyncCacheApi
import play.api.mvc.Results.{ServiceUnavailable, Unauthorized, Ok}
import play.api.mvc.{BodyParsers, Request, Result}
import ru.tordavio.plugin.login.LoginConfig
import ru.tordavio.plugin.login.models.LoginUser
import ru.tordavio.plugin.login.services.LoginService
import ru.tordavio.plugin.login.views.html._

import scala.concurrent.{ExecutionContext, Future}
import scala.concurrent.duration._
import scala.util.{Failure, Success}

class LoginAction @Inject() (cache: SyncCacheApi, loginService: LoginService)
                            (implicit val executionContext: ExecutionContext, val parser: BodyParsers.Default, config: LoginConfig)
  extends BaseLoginAction {

  override def invokeBlock[A](request: Request[A],
                              block: (LoginRequest[A]) => Future[Result]): Future[Result] = {
    implicit val implicitRequest = request

    // A missing SESSION_ID skips both lookups and falls through to the login page at the end.
    request.session.get("SESSION_ID").map { sessionId =>
      cache.get[LoginUser](sessionId) map { cachedUser =>
        block(new LoginRequest(cachedUser, request))
      } getOrElse
        (loginService.checkSessionId(sessionId) transformWith {
          case Success(response) => response.status match {
            case "ok" => response.user map { user =>
              // Only users the service confirms are cached, so a session revoked on the service
              // side can still pass for up to two minutes.
              cache.set(sessionId, user, 2.minutes)
              block(new LoginRequest(user, request))
            } getOrElse Future {
              Unauthorized(login(config, "Failed to authorize")) removingFromSession "SESSION_ID"
            }
            // Other statuses keep the session id and cache nothing, so each later request repeats
            // the service call.
            case status => Future(Unauthorized(login(config, s"Session error\nStatus: $status")))
          }
          // A failed service call gives 503 rather than 401 and leaves the session untouched.
          case Failure(ex) => Future(ServiceUnavailable("Something wrong with login service: " + ex.getLocalizedMessage))
        })
    } getOrElse Future {
      val requestUrl = (if (request.secure) "https://" else "http://") + request.host + request.uri
      Ok(login(config)) addingToSession "REQUEST_URL" -> requestUrl
    }
  }
}
