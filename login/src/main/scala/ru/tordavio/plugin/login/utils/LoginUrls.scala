package ru.tordavio.plugin.login.utils

import javax.inject.Inject

import play.api.Configuration

import java.net.URL

/**
  * Адреса для взаимодействия с логином
  */
class LoginUrls @Inject()(config: Configuration) {

  /**
   * config.get throws at construction if a key is missing, so injection fails early.
   */
  private val serviceName = config.get[String]("ru.tordavio.plugin.login.serviceName")

  private val loginUrl = config.get[String]("ru.tordavio.plugin.login.loginUrl")
  /**
    * Апи для проверки корректности кода
    */
  val apiCheckAuth = s"$loginUrl/api/v2/auth"

  /**
    * Апи для получения информации о пользователе
    */
  val apiUser = s"$loginUrl/api/v2/user"
  /**
    * Апи для авторизации
    */
  val apiServiceLogin = s"$loginUrl/oauth/login/$serviceName"
  /**
    * Урл сервиса
    */
  val serviceUrl = config.get[String]("ru.tordavio.plugin.login.serviceUrl")
  /**
    * Хост, порт и путь урла сервиса без протокола
    */
  val hostUrlWithoutProtocol: String = {
    // A malformed serviceUrl throws here, when the object is built.
    val hostUrl = new URL(serviceUrl)
    val host    = hostUrl.getHost
    val port    = hostUrl.getPort
    val path    = hostUrl.getPath
    if (port != -1) s"$host:$port$path" else s"$host$path"
  }
}
