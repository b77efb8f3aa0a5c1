package com.media.blued_app.ui.mine.sign

/**
 * Single process-wide instance, created once by Kotlin on first access.
 */
object ExchangeRequestStore
