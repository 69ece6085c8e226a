/*
 * Renders the login page as a scalatags HTML tree: a Bootstrap-styled panel with an optional error
 * alert and one button linking to the configured auth-via-login URL, labelled with the login URL
 * minus its scheme.
 */
package ru.tordavio.plugin.login.views

import ru.tordavio.plugin.login.LoginConfig
import ru.tordavio.plugin.login.utils.Utils.cropProtocol

import scalatags.Text.all._
import scalatags.Text.tags2.{section, title}

object View {

  /**
   * status defaults to empty, which shows no alert; for example "Invalid code" appears in a red
   * alert above the prompt. cropProtocol builds a java.net.URL, so a malformed config.loginUrl
   * throws while rendering.
   */
  def login(config: LoginConfig, status: String = ""): Tag = {
    html(
      head(
        title(s"Login to ${config.serviceName}"),
        link(rel := "stylesheet", `type` := "text/css", media := "all",
          href := "https://static.example/css/bootstrap-3.1.1.min.css"),
        link(rel := "stylesheet", `type` := "text/css", media := "all",
          href := "https://static.example/css/spacelab-animate.css"),
        link(rel := "stylesheet", `type` := "text/css", media := "all",
          href := "https://static.example/css/spacelab-font-awesome.min.css"),
        link(rel := "stylesheet", `type` := "text/css", media := "all",
          href := "https://static.example/css/spacelab-main.css")
      ),
      body(
        section(id := "login-container",
          div(`class` := "row",
            div(`class` := "col-md-3", id := "login-wrapper",
              div(`class` := "panel panel-primary animated flipInY",
                div(`class` := "panel-heading",
                  h3(`class` := "panel-title", "Sign In")
                ),
                div(`class` := "panel-body",
                  Option(status).filter(_.nonEmpty).map {
                    // Wrapping in Option also turns a null status into None, and scalatags renders
                    // None as nothing.
                    status => div(`class` := "alert alert-danger", status)
                  },
                  p("Login to access your account."),
                  a(`class` := "btn btn-primary btn-block", href := config.authViaLoginUrl, s"Sign in throw ${cropProtocol(config.loginUrl)}")
                )
              )
            )
          )
        )
      )
    )
  }

}
