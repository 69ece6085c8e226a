// A plain stand-in for the outside sign-in (Login) service, not the service itself: it serves only
// what the plug-in calls, with the services and users of stub-data.json; codes and sessions live in memory.
package stubs

import com.sun.net.httpserver.{HttpExchange, HttpServer}
import play.api.libs.json.{JsObject, Json}

import java.net.{InetSocketAddress, URLDecoder}
import java.nio.charset.StandardCharsets.UTF_8
import java.util.UUID
import scala.collection.concurrent.TrieMap

/**
 * Runs a local HTTP server from stub-data.json: the sign-in page for a known service and user
 * redirects to that service's callback with a one-time code, /api/v2/auth trades that code once
 * for a new session id and the user, and /api/v2/user looks the user up by the SESSION-ID header.
 */
object LoginServiceStub {
  private val data      = Json.parse(getClass.getResourceAsStream("/stub-data.json"))
  private val callbacks = (data \ "services").as[Map[String, String]]
  private val users     = (data \ "users").as[Seq[JsObject]].map(user => (user \ "id").as[String] -> user).toMap
  private val codes     = TrieMap.empty[String, String] // one-time code -> user id
  private val sessions  = TrieMap.empty[String, String] // session id -> user id

  /** Port 0 takes a free port: ask the returned server for it. */
  def start(port: Int): HttpServer = {
    val server = HttpServer.create(new InetSocketAddress("localhost", port), 0)
    server.createContext("/oauth/login/", signInPage _)
    server.createContext("/api/v2/auth", exchange => {
      val code = (Json.parse(exchange.getRequestBody) \ "code").asOpt[String]
      reply(exchange, code.flatMap(codes.remove).map { id =>
        val sessionId = UUID.randomUUID.toString
        sessions(sessionId) = id
        Json.obj("status" -> "ok", "session_id" -> sessionId, "user" -> users(id))
      }.getOrElse(Json.obj("status" -> "invalid_code")))
    })
    server.createContext("/api/v2/user", exchange =>
      reply(exchange, Option(exchange.getRequestHeaders.getFirst("SESSION-ID")).flatMap(sessions.get)
        .map(id => Json.obj("status" -> "ok", "user" -> users(id))).getOrElse(Json.obj("status" -> "invalid_session"))))
    server.start()
    server
  }

  private def signInPage(exchange: HttpExchange): Unit = {
    val query = Option(exchange.getRequestURI.getRawQuery).toSeq.flatMap(_.split("&")).map(_.split("=", 2))
      .collect { case Array(key, value) => key -> URLDecoder.decode(value, UTF_8) }.toMap
    callbacks.get(exchange.getRequestURI.getPath.stripPrefix("/oauth/login/")) match {
      case None => send(exchange, 404, "text/plain", "Unknown service")
      case Some(callback) => query.get("user").filter(users.contains) match {
        case Some(id) =>
          val code = UUID.randomUUID.toString
          codes(code) = id
          exchange.getResponseHeaders.add("Location", s"$callback?code=$code")
          send(exchange, 303, "text/plain", "")
        case None =>
          val message = if (query.contains("user")) "<p>Unknown user</p>" else ""
          send(exchange, 200, "text/html", s"<html><body><h3>Sign in</h3>$message<form method=\"get\">" +
            "User id: <input name=\"user\"> <button type=\"submit\">Sign in</button></form></body></html>")
      }
    }
  }

  private def reply(exchange: HttpExchange, json: JsObject): Unit =
    send(exchange, 200, "application/json", Json.stringify(json))

  private def send(exchange: HttpExchange, status: Int, contentType: String, body: String): Unit = {
    val bytes = body.getBytes(UTF_8)
    exchange.getResponseHeaders.add("Content-Type", s"$contentType; charset=utf-8")
    exchange.sendResponseHeaders(status, if (bytes.isEmpty) -1 else bytes.length)
    exchange.getResponseBody.write(bytes)
    exchange.close()
  }

  /** The port is the first argument, 9001 by default. */
  def main(args: Array[String]): Unit = start(args.headOption.fold(9001)(_.toInt))
}
