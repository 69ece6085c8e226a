/*
 * Routes the host application's URLs through the plug-in: / and /admin run inside auth.action, and
 * /admin also sits behind the admin permission filter, while the sign-in callback and logout go
 * straight to LoginController.
 */
package example

import javax.inject.Inject
import play.api.mvc.Results.Ok
import play.api.routing.Router.Routes
import play.api.routing.SimpleRouter
import play.api.routing.sird._
import ru.tordavio.plugin.login.actions.LoginAuth
import ru.tordavio.plugin.login.controllers.LoginController

/** The host application's own routes, guarded by the plug-in. */
class ExampleRouter @Inject() (auth: LoginAuth, login: LoginController) extends SimpleRouter {
  override def routes: Routes = {
    case GET(p"/") => auth.action { request =>
      import request.user._
      Ok(s"Hello, $firstName $lastName ($department, $position)")
    }
    case GET(p"/admin") => (auth.action andThen auth.filter("admin")) { request =>
      Ok(s"Admin page for ${request.user.firstName} ${request.user.lastName}")
    }
    // Without a code query parameter the callback matches no case.
    case GET(p"/login/callback" ? q"code=$code") => login.callback(code)
    case GET(p"/logout") => login.logout
  }
}
