/*
 * Starts the example application through Guice with loginUrl pointed at a LoginServiceStub on a
 * free local port, and drives it with FakeRequests. code fetches a one-time code from the stub's
 * sign-in page, signIn trades it at the plug-in's callback route for the SESSION_ID put in the
 * session, and get replays that session. JUnit makes a new instance per test, so each test owns
 * its server and application, and stop shuts both down.
 */
package example

import org.junit.Assert._
import org.junit.{After, Test}
import play.api.cache.SyncCacheApi
import play.api.inject.guice.GuiceApplicationBuilder
import play.api.mvc.Results.Ok
import play.api.test.FakeRequest
import play.api.test.Helpers._
import play.api.{Application, Play}
import ru.tordavio.plugin.login.actions.{LoginAction, LoginFilter}
import ru.tordavio.plugin.login.utils.LoginService
import stubs.LoginServiceStub

import java.net.URI
import java.net.http.{HttpClient, HttpRequest, HttpResponse}

/** The plug-in at work in the example application, against the sign-in stand-in. */
class ExampleApplicationTest {
  private val stub     = LoginServiceStub.start(0)
  private val loginUrl = s"http://localhost:${stub.getAddress.getPort}"
  private val app: Application = new GuiceApplicationBuilder().configure("ru.tordavio.plugin.login.loginUrl" -> loginUrl).build()

  @After def stop(): Unit = { Play.stop(app); stub.stop(0) }

  /** Signs in on the stand-in's page and returns the one-time code it hands to the callback. */
  private def code(user: String): String = HttpClient.newHttpClient
    .send(HttpRequest.newBuilder(URI.create(s"$loginUrl/oauth/login/example?user=$user")).build, HttpResponse.BodyHandlers.discarding)
    .headers.firstValue("Location").get.split("code=")(1)

  /**
   * The final .get throws if the callback sets no SESSION_ID.
   */
  private def signIn(user: String): String =
    session(route(app, FakeRequest(GET, s"/login/callback?code=${code(user)}")).get).get("SESSION_ID").get

  private def get(path: String, sessionId: String) = route(app, FakeRequest(GET, path).withSession("SESSION_ID" -> sessionId)).get

  @Test def guardPage(): Unit = {
    val page = route(app, FakeRequest(GET, "/")).get
    assertEquals(OK, status(page))
    assertTrue(contentAsString(page).contains(s"$loginUrl/oauth/login/example?redirect_host=localhost:9000/"))
    assertEquals(Some("http://localhost/"), session(page).get("REQUEST_URL"))
    val sessionId = signIn("ann")
    // The plug-in caches users by session id, so dropping the entry should send the next request
    // back to the service.
    app.injector.instanceOf[SyncCacheApi].remove(sessionId)
    assertEquals("Hello, Ann Lee (IT, Administrator)", contentAsString(get("/", sessionId)))
    stub.stop(0)
    // Passes without the service only if the previous request cached the user again.
    assertEquals("Hello, Ann Lee (IT, Administrator)", contentAsString(get("/", sessionId)))
    // An uncached session id now meets the stopped service and gets 503 with an alert.
    val unreachable = get("/", "other")
    assertEquals(SERVICE_UNAVAILABLE, status(unreachable))
    assertTrue(contentAsString(unreachable).contains("alert"))
  }

  @Test def unknownSessionGives401(): Unit = {
    val page = get("/", "unknown")
    assertEquals(UNAUTHORIZED, status(page))
    assertTrue(contentAsString(page).contains("invalid_session"))
  }

  /**
   * ann has the admin permission in stub-data.json and bob does not; a refusal is a 400 naming the
   * missing permissions and the path.
   */
  @Test def checkPermissions(): Unit = {
    assertEquals("Admin page for Ann Lee", contentAsString(get("/admin", signIn("ann"))))
    val denied = get("/admin", signIn("bob"))
    assertEquals(BAD_REQUEST, status(denied))
    assertEquals("Access denied\nHaven't permissions \"[admin]\" for access to /admin", contentAsString(denied))
  }

  @Test def signInCallback(): Unit = {
    // With REQUEST_URL already in the session, the callback is expected to redirect back to it
    // with 303.
    val back = route(app, FakeRequest(GET, s"/login/callback?code=${code("bob")}").withSession("REQUEST_URL" -> "http://localhost/admin")).get
    assertEquals((SEE_OTHER, Some("http://localhost/admin")), (status(back), redirectLocation(back)))
    assertEquals("Hello, Bob Ray (Sales, Manager)", contentAsString(get("/", session(back).get("SESSION_ID").get)))
    val refused = route(app, FakeRequest(GET, "/login/callback?code=unknown")).get
    assertEquals(BAD_REQUEST, status(refused))
    assertTrue(contentAsString(refused).contains("invalid_code"))
  }

  @Test def logout(): Unit = {
    val sessionId = signIn("ann")
    val out = get("/logout", sessionId)
    // Logout redirects to serviceUrl and drops SESSION_ID and its cache entry, and it still
    // redirects when there is no session at all.
    assertEquals((SEE_OTHER, Some("http://localhost:9000/"), None), (status(out), redirectLocation(out), session(out).get("SESSION_ID")))
    assertNull(app.injector.instanceOf[SyncCacheApi].get[AnyRef](sessionId).orNull)
    assertEquals(Some("http://localhost:9000/"), redirectLocation(route(app, FakeRequest(GET, "/logout")).get))
  }

  @Test def guardPageOlderForm(): Unit = {
    // LoginAction is used directly as an action builder; its refusals carry the texts Status: and
    // Something wrong with login service:.
    val loginAction = app.injector.instanceOf[LoginAction]
    val action = loginAction { request => Ok(request.user.firstName) }
    val page = action(FakeRequest())
    assertEquals((OK, Some("http://localhost/")), (status(page), session(page).get("REQUEST_URL")))
    assertEquals("Bob", contentAsString(action(FakeRequest().withSession("SESSION_ID" -> signIn("bob")))))
    val refused = action(FakeRequest().withSession("SESSION_ID" -> "unknown"))
    assertEquals(UNAUTHORIZED, status(refused))
    assertTrue(contentAsString(refused).contains("Status: invalid_session"))
    stub.stop(0)
    assertTrue(contentAsString(action(FakeRequest().withSession("SESSION_ID" -> "other"))).startsWith("Something wrong with login service: "))
  }

  @Test def checkPermissionsOlderForm(): Unit = {
    val action = (app.injector.instanceOf[LoginAction] andThen app.injector.instanceOf[LoginFilter].apply("admin")) { _ => Ok("admin") }
    assertEquals("admin", contentAsString(action(FakeRequest().withSession("SESSION_ID" -> signIn("ann")))))
    assertEquals(BAD_REQUEST, status(action(FakeRequest().withSession("SESSION_ID" -> signIn("bob")))))
  }

  @Test def synchronousChecks(): Unit = {
    val service = app.injector.instanceOf[LoginService]
    // Both calls return Options directly; codes are single use, so a fresh code is fetched here.
    assertEquals(Some("Ann"), service.checkCode(code("ann")).flatMap(_.user).map(_.firstName))
    assertEquals(Some("invalid_session"), service.checkSessionId("unknown").map(_.status))
  }
}
