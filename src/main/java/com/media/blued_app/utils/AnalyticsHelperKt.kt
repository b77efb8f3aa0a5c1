/*
 * Derives a ContentTaxonomy of type id, type name, tag id and tag name from explicit type values
 * and a tag list. The first tag with a tag id or name supplies the type fallbacks and usually the
 * tag fields; only when neither the arguments nor that tag carry type info does the last such tag
 * supply the tag fields.
 */
@file:JvmName("AnalyticsHelperKt")

package com.media.blued_app.utils

import com.media.blued_app.entity.TagItem

fun buildContentTaxonomy(
    typeId: String?,
    typeName: String?,
    tags: List<TagItem>?
): ContentTaxonomy {
    val targetTag = tags?.firstOrNull {
        !it.tagId.isNullOrEmpty() || !it.tagName.isNullOrEmpty()
    }
    // Without any type info the tag is searched from the end of the list
    val tagItem = if (typeId.isNullOrEmpty() && typeName.isNullOrEmpty() &&
        targetTag?.typeId.isNullOrEmpty() && targetTag?.typeName.isNullOrEmpty()
    ) {
        tags?.reversed()?.firstOrNull {
            !it.tagId.isNullOrEmpty() || !it.tagName.isNullOrEmpty()
        }
    } else {
        targetTag
    }
    // The type name falls back to typeId before any tag, so typeId "3" with no name and no tags
    // gives type name "3".
    return ContentTaxonomy(
        typeId.takeIf { !it.isNullOrEmpty() }
            ?: targetTag?.typeId.takeIf { !it.isNullOrEmpty() }
            ?: targetTag?.tagId
            ?: "",
        typeName.takeIf { !it.isNullOrEmpty() }
            ?: typeId.takeIf { !it.isNullOrEmpty() }
            ?: targetTag?.typeName.takeIf { !it.isNullOrEmpty() }
            ?: targetTag?.tagName
            ?: "",
        tagItem?.tagId.orEmpty(),
        tagItem?.tagName.orEmpty()
    )
}
