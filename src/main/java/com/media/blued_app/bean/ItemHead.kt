package com.media.blued_app.bean

// 列表头（邀请记录的统计行）
class ItemHead
