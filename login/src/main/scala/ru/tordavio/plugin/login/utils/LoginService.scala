package ru.tordavio.plugin.login.utils

import javax.inject.Inject
import play.api.libs.json.Json
import play.api.libs.ws.WSClient
import ru.tordavio.plugin.login.models.LoginResponse

import scala.concurrent.Await
import scala.concurrent.duration.Duration

/**
  * Сервис запросов к Login
  */
class LoginService @Inject() (ws: WSClient, urls: LoginUrls) {

  /**
    * Вызывает апи проверки кода авторизации. Синхронная операция
    *
    * @param code - код
    * @return - информация по пользователю, если пользователь был найден
    */
  def checkCode(code: String): Option[LoginResponse] = {
    // The code is sent as the JSON body {"code": code}.
    val futureResponse = ws.url(urls.apiCheckAuth).post(Json.obj("code" -> code))
    // Blocks the calling thread with no time limit; a failed request rethrows its exception here.
    val response = Await.result(futureResponse, Duration.Inf).json.validate(LoginResponse.reads)
    // JSON that doesn't match LoginResponse gives None rather than an exception.
    response.asOpt
  }

  /**
    * Вызывает апи проверки сессии пользователя
    *
    * @param sessionId - ид сессии авторизации
    * @return - информация по пользователю, если сессия была действительна
    */
  def checkSessionId(sessionId: String): Option[LoginResponse] = {
    // The session id travels only in the SESSION-ID header.
    val futureResponse = ws.url(urls.apiUser).withHttpHeaders("SESSION-ID" -> sessionId).get()
    val response = Await.result(futureResponse, Duration.Inf).json.validate(LoginResponse.reads)
    response.asOpt
  }
}
