/*
 * Completes a code-based login: the login service checks the code, and on success the returned
 * user is cached under the session id, which is also stored in the Play session. Logout drops
 * both.
 */
package ru.tordavio.plugin.login.controllers

import javax.inject.Inject
import play.api.cache.SyncCacheApi
import play.api.mvc.{ Action, AnyContent }
import ru.tordavio.plugin.login.models.LoginResponse
import ru.tordavio.plugin.login.services.LoginService
import ru.tordavio.plugin.login.LoginConfig
import ru.tordavio.plugin.login.utils.Helpers._
import ru.tordavio.plugin.login.views.View

import scala.concurrent.ExecutionContext

class LoginController @Inject() (
  service: LoginService,
  config: LoginConfig,
  cache: SyncCacheApi
)(implicit ec: ExecutionContext) extends AbstractLoginController with BaseLoginController {
  import config._
  /**
    * Redirects the user to the original url or service url and initializes the session
    */
  def callback(code: String): Action[AnyContent] = Action.async { implicit request =>
    service.checkCode(code).map {
      // Only an "ok" status carrying both a session id and a user starts a session; "ok" without a
      // user falls to the BadRequest case.
      case LoginResponse("ok", Some(sessionId), Some(loginUser)) =>
        cache.set(sessionId, loginUser, cacheDuration)
        val redirectUrl = if (callbackToRequest)
          // Falls back to serviceUrl when no original request url was saved in the session.
          request.session.get(requestUrlKey).getOrElse(serviceUrl)
        else serviceUrl
        Redirect(redirectUrl).addingToSession(sessionIdKey -> sessionId)
      case LoginResponse(status, _, _) =>
        BadRequest(View.login(config, status))
    }.recover {
      // Covers a failed checkCode future, showing the login page with the exception message.
      case e => ServiceUnavailable(View.login(config, e.getLocalizedMessage))
    }
  }

  /**
    * Logouts the user
    */
  def logout: Action[AnyContent] = Action { implicit request =>
    // Without a session id there is nothing to evict, so it only redirects.
    request.session.get(sessionIdKey).map { sessionId =>
      cache.remove(sessionId)

      Redirect(serviceUrl).removingFromSession(sessionIdKey)
    }.getOrElse(Redirect(serviceUrl))
  }
}
