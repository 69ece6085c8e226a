/*
 * Renders the sign-in page as Twirl HTML from a LoginConfig. apply puts the service name in the
 * title, adds an error alert only when a message is given, and shows one button that links to the
 * config's authViaLoginUrl, labelled with Utils.cropProtocol applied to loginUrl. render and f
 * both delegate to apply, so all three give the same markup for the same arguments. The implicit
 * RequestHeader is taken in but never read in the body.
 */
package ru.tordavio.plugin.login.views.html

import ru.tordavio.plugin.login.LoginConfig
import play.api.mvc.RequestHeader

import ru.tordavio.plugin.login.utils.Utils

object login extends _root_.play.twirl.api.BaseScalaTemplate[play.twirl.api.HtmlFormat.Appendable,_root_.play.twirl.api.Format[play.twirl.api.HtmlFormat.Appendable]](play.twirl.api.HtmlFormat) with _root_.play.twirl.api.Template3[LoginConfig,String,RequestHeader,play.twirl.api.HtmlFormat.Appendable] {

  /**
   * errorMsg defaults to "", and nonEmpty then skips the alert div entirely; a value such as "Bad
   * token" is placed inside the alert-danger box.
   */
  def apply(config: LoginConfig, errorMsg: String = "")(implicit requestHeader: RequestHeader):play.twirl.api.HtmlFormat.Appendable = {
    _display_ {
      {

Seq[Any](format.raw("""
"""),format.raw("""<!DOCTYPE html>
<html>
    <head>
        <title>Login to """),_display_(config.serviceName),format.raw("""</title>
        <link rel="stylesheet" href="https://static.example/css/bootstrap-3.1.1.min.css" type="text/css" media="all" />
        <link rel="stylesheet" href="https://static.example/css/spacelab-animate.css" type="text/css" media="all" />
        <link rel="stylesheet" href="https://static.example/css/spacelab-font-awesome.min.css" type="text/css" media="all" />
        <link rel="stylesheet" href="https://static.example/css/spacelab-main.css" type="text/css" media="all" />
    </head>
    <body>
        <section id="login-container">
            <div class="row">
                <div class="col-md-3" id="login-wrapper">
                    <div class="panel panel-primary animated flipInY">
                        <div class="panel-heading">
                            <h3 class="panel-title">Sign In</h3>
                        </div>
                        <div class="panel-body">
                            """),_display_(if(errorMsg.nonEmpty) {_display_(Seq[Any](format.raw(""" """),format.raw("""<div class="alert alert-danger">"""),_display_(errorMsg),format.raw("""</div> """)))}),format.raw("""
                            """),format.raw("""<p>Login to access your account.</p>
                            <a class="btn btn-primary btn-block" href=""""),_display_(config.authViaLoginUrl),format.raw("""">Sign in throw """),_display_(Utils.cropProtocol(config.loginUrl)),format.raw("""</a>
                        </div>
                    </div>
                </div>
            </div>
        </section>
    </body>
</html>"""))
      }
    }
  }

  // Unlike apply, render has no default for errorMsg, so callers using the Template3 form must
  // pass "" to get the page without an alert.
  def render(config:LoginConfig,errorMsg:String,requestHeader:RequestHeader): play.twirl.api.HtmlFormat.Appendable = apply(config,errorMsg)(requestHeader)

  // Curried form: the first call fixes config and errorMsg, and the second call supplies the
  // header.
  def f:((LoginConfig,String) => (RequestHeader) => play.twirl.api.HtmlFormat.Appendable) = (config,errorMsg) => (requestHeader) => apply(config,errorMsg)(requestHeader)

  def ref: this.type = this

}
