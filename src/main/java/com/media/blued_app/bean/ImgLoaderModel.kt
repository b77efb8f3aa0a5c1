package com.media.blued_app.bean

// 图片加载引擎
enum class ImgLoaderModel { Glide, Coil }
