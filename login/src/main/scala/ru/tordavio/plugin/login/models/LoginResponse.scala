/*
 * Maps JSON with status, session_id and user into LoginResponse; only status is required.
 */
package ru.tordavio.plugin.login.models

import play.api.libs.functional.syntax._
import play.api.libs.json.{Reads, _}

case class LoginResponse(status: String, sessionId: Option[String], user: Option[LoginUser])

object LoginResponse {
  /**
   * Not implicit, so callers must pass it explicitly; a null or missing session_id or user becomes
   * None.
   */
  val reads: Reads[LoginResponse] = (
    (JsPath \ "status").read[String] and
      (JsPath \ "session_id").readNullable[String] and
      (JsPath \ "user").readNullable[LoginUser]
  )(LoginResponse.apply _)
}
