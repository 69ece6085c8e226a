/*
 * Loads the login plugin's settings from Play configuration once, when it is injected, filling in
 * defaults for the optional keys and building the full URLs the auth action uses. A missing
 * serviceName, serviceUrl or loginUrl fails construction, because those keys are read with get.
 */
package ru.tordavio.plugin.login

import javax.inject._
import ru.tordavio.plugin.login.utils.Utils
import play.api.Configuration

import scala.concurrent.duration._

class LoginConfig @Inject()(config: Configuration) {

  private  val pluginConfig                = config.get[Configuration]("ru.tordavio.plugin.login")
  /**
   * Session key names come from a top-level sessionKeys section, not the plugin section, and each
   * one falls back to its default when absent.
   */
  private  val sessionKeys: Option[Configuration] = config.getOptional[Configuration]("sessionKeys")
  
  val requestUrlKey     : String           = sessionKeys.flatMap(_.getOptional[String]("requestUrl")).getOrElse("REQUEST_URL")
  val sessionIdKey      : String           = sessionKeys.flatMap(_.getOptional[String]("sessionId")).getOrElse("SESSION_ID")

  val callbackToRequest : Boolean          = pluginConfig.getOptional[Boolean]("callbackToRequest").getOrElse(true)
  /**
   * Sets how long a verified user stays cached before the login service is asked again.
   */
  val cacheDuration     : FiniteDuration   = pluginConfig.getOptional[FiniteDuration]("cacheDuration").getOrElse(2.minutes)
  
  val serviceName       : String           = pluginConfig.get[String]("serviceName")
  val serviceUrl        : String           = pluginConfig.get[String]("serviceUrl")
  val loginUrl          : String           = pluginConfig.get[String]("loginUrl")

  val apiAuth           : String           = pluginConfig.getOptional[String]("apiAuth").getOrElse("/api/v2/auth")
  val apiUser           : String           = pluginConfig.getOptional[String]("apiUser").getOrElse("/api/v2/user")
  val apiLogin          : String           = pluginConfig.getOptional[String]("apiLogin").getOrElse("/oauth/login")

  /**
   * These are plain string joins, so with the default paths a loginUrl of L gives L/api/v2/auth
   * and L/api/v2/user.
   */
  val checkAuthUrl      : String           = s"$loginUrl$apiAuth"
  val checkUserUrl      : String           = s"$loginUrl$apiUser"
  /**
   * For serviceName app this is L/oauth/login/app?redirect_host= followed by serviceUrl after
   * Utils.cropProtocol.
   */
  val authViaLoginUrl   : String           = s"$loginUrl$apiLogin/$serviceName?redirect_host=${Utils.cropProtocol(serviceUrl)}"
}
