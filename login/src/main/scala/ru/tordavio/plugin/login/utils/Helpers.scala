/*
 * Implicit ContentTypeOf and Writeable let Play actions return scalatags Tags directly, sent as
 * HTML with a doctype prefix, encoded in the request codec.
 */
package ru.tordavio.plugin.login.utils

import play.api.http.{ContentTypeOf, ContentTypes, Writeable}
import play.api.mvc.Codec

import scalatags.Text.all.Tag

object Helpers {

  implicit def contentTypeOfTag(implicit codec: Codec): ContentTypeOf[Tag] = {
    ContentTypeOf(Some(ContentTypes.HTML))
  }

  implicit def writeableOfTag(implicit codec: Codec): Writeable[Tag] = {
    Writeable(tag => codec.encode("<!DOCTYPE html>\n" + tag.render))
  }

}
