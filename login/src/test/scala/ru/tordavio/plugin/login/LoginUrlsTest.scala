/*
 * Checks that the LoginUrls classes in the services and utils packages derive the same four values
 * from one configuration under different member names.
 */
package ru.tordavio.plugin.login

import org.junit.Assert._
import org.junit.Test
import play.api.Configuration

class LoginUrlsTest {
  private def settings(serviceUrl: String) = Configuration("ru.tordavio.plugin.login.serviceName" -> "example",
    "ru.tordavio.plugin.login.serviceUrl" -> serviceUrl, "ru.tordavio.plugin.login.loginUrl" -> "http://login.test")

  @Test def servicesLoginUrls(): Unit = {
    val urls = new services.LoginUrls(settings("http://localhost:9000/"))
    // The default API paths are /api/v2/auth and /api/v2/user, and the login page is /oauth/login/
    // followed by serviceName.
    assertEquals(Seq("http://login.test/api/v2/auth", "http://login.test/api/v2/user", "http://login.test/oauth/login/example", "localhost:9000/"),
      Seq(urls.checkAuthUrl, urls.checkUserUrl, urls.serviceLoginUrl, urls.serviceUrlWithoutProtocol))
    assertEquals("app.test/shop", new services.LoginUrls(settings("https://app.test/shop")).serviceUrlWithoutProtocol)
  }

  @Test def utilsLoginUrls(): Unit = {
    val urls = new utils.LoginUrls(settings("http://localhost:9000/"))
    assertEquals(Seq("http://login.test/api/v2/auth", "http://login.test/api/v2/user", "http://login.test/oauth/login/example", "localhost:9000/"),
      Seq(urls.apiCheckAuth, urls.apiUser, urls.apiServiceLogin, urls.hostUrlWithoutProtocol))
    assertEquals("app.test/shop", new utils.LoginUrls(settings("https://app.test/shop")).hostUrlWithoutProtocol)
  }
}
