/*
 * Gradle plugin that holds a project reference and a channel list. createChannelTask returns a
 * per-variant callback that returns early for anything other than an application variant, and
 * otherwise prints the variant's name.
 */
package com.tencent.vasdolly.plugin

import com.android.build.api.variant.ApplicationVariant
import com.android.build.api.variant.Variant
import org.gradle.api.Plugin
import org.gradle.api.Project

class VasDollyPlugin : Plugin<Project> {
    private lateinit var project: Project

    private var channelList: List<String> = emptyList()

    override fun apply(project: Project) {
    }

    private fun createChannelTask(): (Variant) -> Unit = variantAction@{ variant ->
        if (variant !is ApplicationVariant) {
            return@variantAction
        }
        val variantName = variant.name.capitalize()
        println(variant.name)

        val project = this.project
    }

    companion object
}
