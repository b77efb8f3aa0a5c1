// Stand-in for the datapluse analytics SDK's page annotation (private SDK, served by no registry).
package com.datapluse.analyticssdk.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PageRoute(val key: String, val name: String)
