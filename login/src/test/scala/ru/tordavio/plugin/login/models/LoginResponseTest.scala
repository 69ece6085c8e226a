/*
 * Reads LoginUser and LoginResponse from JSON shaped like the service's replies, and checks a
 * user's permission test.
 */
package ru.tordavio.plugin.login.models

import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json

class LoginResponseTest {
  private val user = Json.obj("id" -> "7", "first_name" -> "Ann", "last_name" -> "Lee", "department" -> "IT",
    "position" -> "dev", "img" -> "s.png", "img_orig" -> "o.png", "access" -> Json.arr("admin", "read"))

  /**
   * checkPermissions is true only if every name given is in access.
   */
  @Test def checkPermissionsNeedsEveryOne(): Unit = {
    val loginUser = user.as[LoginUser]
    assertTrue(loginUser.checkPermissions("admin", "read"))
    assertFalse(loginUser.checkPermissions("admin", "write"))
  }

  @Test def readsReplies(): Unit = {
    assertEquals(LoginResponse("ok", Some("s1"), Some(LoginUser("7", "Ann", "Lee", "IT", "dev", "s.png", "o.png", List("admin", "read")))),
      Json.obj("status" -> "ok", "session_id" -> "s1", "user" -> user).as(LoginResponse.reads))
    assertEquals(LoginResponse("invalid_code", None, None), Json.obj("status" -> "invalid_code").as(LoginResponse.reads))
    // session_id and user may be absent, but a user lacking a field such as img fails the whole
    // read.
    assertTrue(Json.obj("status" -> "ok", "user" -> (user - "img")).validate(LoginResponse.reads).isError)
  }
}
