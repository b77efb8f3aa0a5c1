/*
 * Declares Event as a singleton object with no members.
 */
package com.media.blued_app.event

object Event
