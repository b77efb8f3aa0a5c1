/*
 * Holds a content type and a tag, each as a key and a name.
 */
package com.media.blued_app.utils

data class ContentTaxonomy(
    val typeId: String,
    val typeName: String,
    val tagKey: String,
    val tagName: String
)
