/*
 * Parses a user profile from snake_case JSON and checks permissions against its access list; the
 * implicit reads serves LoginResponse's user field.
 */
package ru.tordavio.plugin.login.models

import play.api.libs.functional.syntax._
import play.api.libs.json.Reads._
import play.api.libs.json._

case class LoginUser(id: String, firstName: String, lastName: String, department: String, position: String, imgSmall: String, imgOrig: String, private val access: List[String]) {
  /**
   * True only if every named permission is in access; no arguments gives true, and access [a] with
   * (a, b) gives false.
   */
  def checkPermissions(permissions: String*): Boolean = permissions.forall(access.contains)
}

object LoginUser {
  implicit val reads: Reads[LoginUser] = (
    (JsPath \ "id").read[String] and
      (JsPath \ "first_name").read[String] and
      (JsPath \ "last_name").read[String] and
      (JsPath \ "department").read[String] and
      (JsPath \ "position").read[String] and
      (JsPath \ "img").read[String] and
      (JsPath \ "img_orig").read[String] and
      (JsPath \ "access").read[List[String]]
    )(LoginUser.apply _)
}
