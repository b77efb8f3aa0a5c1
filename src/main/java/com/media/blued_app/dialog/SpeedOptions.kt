package com.media.blued_app.dialog

// 语速选项：显示文字与倍速一一对应
fun createDatas(): List<String> = listOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")

fun createSpeeds(): List<Float> = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
