package com.zb.live.sdk.feed
