package com.zb.live.sdk.player
