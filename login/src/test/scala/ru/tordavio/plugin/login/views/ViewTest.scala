/*
 * Renders View.login for a LoginConfig built from the three required settings, and checks two
 * things: a status message shows as a danger alert only when it is neither empty nor null, and the
 * Sign in link points at authViaLoginUrl.
 */
package ru.tordavio.plugin.login.views

import org.junit.Assert._
import org.junit.Test
import play.api.Configuration
import ru.tordavio.plugin.login.LoginConfig

class ViewTest {
  private val config = new LoginConfig(Configuration("ru.tordavio.plugin.login.serviceName" -> "example",
    "ru.tordavio.plugin.login.serviceUrl" -> "http://localhost:9000/", "ru.tordavio.plugin.login.loginUrl" -> "http://login.test"))

  @Test def statusShowsOnlyWhenNonEmpty(): Unit = {
    assertTrue(View.login(config, "invalid_code").render.contains("""<div class="alert alert-danger">invalid_code</div>"""))
    for (status <- Seq("", null)) assertFalse(View.login(config, status).render.contains("alert"))
  }

  @Test def signInLinksToLoginService(): Unit =
    assertTrue(View.login(config).render.contains(s"""href="${config.authViaLoginUrl}">Sign in"""))
}
