/*
 * Builds the login-service endpoint URLs from Play configuration once, at construction, by joining
 * a base login URL with configured or default API paths. It also derives a host-and-path form of
 * the service URL; a missing required key makes construction fail.
 */
package ru.tordavio.plugin.login.services

import java.net.URL
import javax.inject.Inject

import play.api.Configuration

class LoginUrls @Inject() (
  config: Configuration
) {

  private val serviceName = config.get[String]("ru.tordavio.plugin.login.serviceName")
  private val loginUrl = config.get[String]("ru.tordavio.plugin.login.loginUrl")
  val checkAuthUrl = loginUrl + config.getOptional[String]("ru.tordavio.plugin.login.apiAuth").getOrElse("/api/v2/auth")
  val checkUserUrl = loginUrl + config.getOptional[String]("ru.tordavio.plugin.login.apiUser").getOrElse("/api/v2/user")
  val serviceLoginUrl = loginUrl + config.getOptional[String]("ru.tordavio.plugin.login.apiLogin").getOrElse("/oauth/login/") + serviceName
  val serviceUrl = config.get[String]("ru.tordavio.plugin.login.serviceUrl")
  val serviceUrlWithoutProtocol: String = {
    // An unparseable serviceUrl throws MalformedURLException here, which fails construction.
    val hostUrl = new URL(serviceUrl)
    val host = hostUrl.getHost
    val port = hostUrl.getPort
    val path = hostUrl.getPath
    // getPort is -1 when the URL has no explicit port
    if (port != -1)
      host + ":" + port + path
    else
      host + path
  }

}
