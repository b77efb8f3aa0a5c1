package com.zb.live.rtc
