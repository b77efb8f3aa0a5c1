package com.zb.live.sdk
