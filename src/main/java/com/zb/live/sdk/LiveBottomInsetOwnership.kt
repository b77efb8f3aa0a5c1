/*
 * Declares an empty public singleton object that has no members.
 */
package com.zb.live.sdk

public object LiveBottomInsetOwnership
