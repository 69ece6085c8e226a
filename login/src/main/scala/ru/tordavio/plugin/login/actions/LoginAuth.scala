/*
 * Guards controller actions by turning the session id from the Play session into a LoginUser,
 * first from the cache and otherwise from the login service, and wrapping the request with it. The
 * permission filter takes the wrapped LoginRequest, so it has to be composed after action.
 */
package ru.tordavio.plugin.login.actions

import ru.tordavio.plugin.login.LoginConfig
import ru.tordavio.plugin.login.models.LoginResponse
import ru.tordavio.plugin.login.services.LoginService
import ru.tordavio.plugin.login.utils.Helpers._
import ru.tordavio.plugin.login.views.View
import play.api.mvc._
import play.api.mvc.Results._
import play.api.cache.SyncCacheApi
import javax.inject._

import ru.tordavio.plugin.login.models.LoginUser

import scala.concurrent.{ExecutionContext, Future}
import scala.util.{Failure, Success}

class LoginAuth @Inject() (
    cache: SyncCacheApi,
    loginService: LoginService,
    config: LoginConfig,
    executionContext: ExecutionContext,
    parser: BodyParsers.Default
  ) extends AbstractLoginAuth[LoginRequest] {

  override val action: ActionBuilder[LoginRequest, AnyContent] = new ActionBuilder[LoginRequest, AnyContent] {
      override implicit val executionContext: ExecutionContext = LoginAuth.this.executionContext
      override val parser: BodyParsers.Default = LoginAuth.this.parser

      override def invokeBlock[A](request: Request[A], block: LoginRequest[A] => Future[Result]): Future[Result] =
        // With no session id, the else branch below shows the login page.
        request.session.get(config.sessionIdKey).map{ sessionId =>
          // A cache hit skips the remote check entirely.
          cache.get[LoginUser](sessionId).map { cachedUser =>
            block(new LoginRequest(cachedUser, request))
          } getOrElse {
            // transformWith turns a failed call into a result instead of a failed future.
            loginService.checkSessionId(sessionId).transformWith{
              // Only status "ok" with a user counts, and that user is cached under the session id
              // for cacheDuration.
              case Success(LoginResponse("ok", _, Some(loginUser))) =>
                cache.set(sessionId, loginUser, config.cacheDuration)
                block(new LoginRequest(loginUser, request))
              // Any other response, such as "ok" without a user, gives 401 showing its status.
              case Success(error) =>
                Future(Unauthorized(View.login(config, error.status)))
              case Failure(e) =>
                Future(ServiceUnavailable(View.login(config, e.getLocalizedMessage)))
            }
          }
        } getOrElse {
          Future(
            if (config.callbackToRequest) {
              val requestUrl = s"${if (request.secure) "https://" else "http://"}${request.host}${request.uri}"
              Ok(View.login(config)).addingToSession(config.requestUrlKey -> requestUrl)(request)
            } else Ok(View.login(config))
          )
        }
    }

  override def filter(permissions: String*): ActionFilter[LoginRequest] = new ActionFilter[LoginRequest] {
    override implicit val executionContext: ExecutionContext = LoginAuth.this.executionContext
    // Returns 400 when checkPermissions is false, while None lets the action run.
    override def filter[A](request: LoginRequest[A]): Future[Option[Result]] = Future(
        if (!request.user.checkPermissions(permissions: _*)) Some(BadRequest(s"Access denied\nHaven't permissions \"${permissions.mkString("[", ", ", "]")}\" for access to ${request.uri}")) else None
      )
  }

}
