/*
 * Turns a URL into scheme-free text for display, keeping host, any explicit port and path.
 */
package ru.tordavio.plugin.login.utils

import java.net.URL

object Utils {

  def cropProtocol(url: String): String = {
    val hostUrl = new URL(url)

    val host: String = hostUrl.getHost
    val port: Int = hostUrl.getPort
    val path: String = hostUrl.getPath

    // getPort gives -1 when the URL names no port.
    if (port != -1) {
      s"$host:$port$path"
    } else {
      s"$host$path"
    }
  }

}
