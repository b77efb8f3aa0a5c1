package com.media.blued_app.ext

import android.widget.ImageView

/** 筛选串（a=1&b=2）转为请求参数 */
fun String?.toRequestParams(): HashMap<String, Any> = parseParams()

/** 以函数形式加载图片 */
fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)
