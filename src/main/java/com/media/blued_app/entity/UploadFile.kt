package com.media.blued_app.entity

// 上传后的文件：path 为本地路径，url 为上传服务给的地址
class UploadFile(val path: String, var url: String? = null)
