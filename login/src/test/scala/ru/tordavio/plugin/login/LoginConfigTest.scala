/*
 * Builds LoginConfig from the three required settings plus overrides, and checks the defaults of
 * the optional keys, the API and sign-in URLs it joins from loginUrl, the api paths, serviceName
 * and serviceUrl without its scheme, and that a missing required key throws.
 */
package ru.tordavio.plugin.login

import org.junit.Assert._
import org.junit.Test
import play.api.Configuration

import scala.concurrent.duration._

class LoginConfigTest {
  private val required = Map(
    "ru.tordavio.plugin.login.serviceName" -> "example",
    "ru.tordavio.plugin.login.serviceUrl"  -> "http://localhost:9000/",
    "ru.tordavio.plugin.login.loginUrl"    -> "http://login.test")

  /**
   * Later pairs win in Map ++, so an override may replace a required key.
   */
  private def config(settings: (String, Any)*) = new LoginConfig(Configuration.from(required ++ settings))

  @Test def optionalSettingsTakeDefaults(): Unit = {
    val c = config()
    assertEquals(("REQUEST_URL", "SESSION_ID", true, 2.minutes), (c.requestUrlKey, c.sessionIdKey, c.callbackToRequest, c.cacheDuration))
    assertEquals("http://login.test/api/v2/auth", c.checkAuthUrl)
    assertEquals("http://login.test/api/v2/user", c.checkUserUrl)
    assertEquals("http://login.test/oauth/login/example?redirect_host=localhost:9000/", c.authViaLoginUrl)
  }

  @Test def optionalSettingsAreRead(): Unit = {
    // The session key names are read without the ru.tordavio.plugin.login prefix.
    val c = config("sessionKeys.requestUrl" -> "BACK", "sessionKeys.sessionId" -> "SID",
      "ru.tordavio.plugin.login.callbackToRequest" -> false, "ru.tordavio.plugin.login.cacheDuration" -> "5 minutes",
      "ru.tordavio.plugin.login.apiAuth" -> "/auth", "ru.tordavio.plugin.login.apiUser" -> "/user",
      "ru.tordavio.plugin.login.apiLogin" -> "/in", "ru.tordavio.plugin.login.serviceUrl" -> "https://app.test/shop")
    assertEquals(("BACK", "SID", false, 5.minutes), (c.requestUrlKey, c.sessionIdKey, c.callbackToRequest, c.cacheDuration))
    assertEquals("http://login.test/auth", c.checkAuthUrl)
    assertEquals("http://login.test/user", c.checkUserUrl)
    assertEquals("http://login.test/in/example?redirect_host=app.test/shop", c.authViaLoginUrl)
  }

  @Test def missingRequiredKeyFailsConstruction(): Unit =
    for (key <- required.keys)
      // The key is the assertion message, so a failure names the key that was removed.
      assertThrows(key, classOf[RuntimeException], () => new LoginConfig(Configuration.from(required - key)))
}
