/*
 * Checks a login code or session id against configured auth URLs, decoding each JSON reply into a
 * LoginResponse.
 */
package ru.tordavio.plugin.login.services

import javax.inject.{Inject, Singleton}

import play.api.libs.json.Json
import play.api.libs.ws.WSClient
import ru.tordavio.plugin.login.LoginConfig
import ru.tordavio.plugin.login.models.LoginResponse
import scala.concurrent.{ExecutionContext, Future}

@Singleton
class LoginService@Inject()(ws: WSClient, config: LoginConfig)(implicit ec: ExecutionContext) {

  /**
   * POSTs the code as a JSON object; a reply that LoginResponse.reads rejects makes as throw,
   * failing the returned future.
   */
  def checkCode(code: String): Future[LoginResponse] =
    ws.url(config.checkAuthUrl).post(Json.obj("code" -> code))
      .map(response => response.json.as(LoginResponse.reads))

  /**
   * Sends the id as a SESSION-ID header on a GET instead of in a body.
   */
  def checkSessionId(sessionId: String): Future[LoginResponse] =
    ws.url(config.checkUserUrl).withHttpHeaders("SESSION-ID" -> sessionId).get()
      .map(response => response.json.as(LoginResponse.reads))

}
