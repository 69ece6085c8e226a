/*
 * Renders the login template with an implicit FakeRequest, and checks that an error shows as a
 * danger alert only when one is passed and that Sign in links to authViaLoginUrl.
 */
package ru.tordavio.plugin.login.views.html

import org.junit.Assert._
import org.junit.Test
import play.api.Configuration
import play.api.test.FakeRequest
import ru.tordavio.plugin.login.LoginConfig

class LoginTest {
  /**
   * login takes an implicit request, and an empty FakeRequest is enough for these renders.
   */
  private implicit val request: FakeRequest[_] = FakeRequest()
  private val config = new LoginConfig(Configuration("ru.tordavio.plugin.login.serviceName" -> "example",
    "ru.tordavio.plugin.login.serviceUrl" -> "http://localhost:9000/", "ru.tordavio.plugin.login.loginUrl" -> "http://login.test"))

  @Test def errorShowsOnlyWhenNonEmpty(): Unit = {
    assertTrue(login(config, "Failed to authorize").body.contains("""<div class="alert alert-danger">Failed to authorize</div>"""))
    assertFalse(login(config).body.contains("alert"))
  }

  @Test def signInLinksToLoginService(): Unit =
    assertTrue(login(config).body.contains(s"""href="${config.authViaLoginUrl}">Sign in"""))
}
