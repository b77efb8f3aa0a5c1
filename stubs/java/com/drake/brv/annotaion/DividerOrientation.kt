// Stand-in for BRV's DividerOrientation (com.drake.brv.annotaion; BRV is served by JitPack only).
package com.drake.brv.annotaion

enum class DividerOrientation {
    // 列表方向上的间隔
    HORIZONTAL,
    VERTICAL,
    // 网格：行与列之间都有间隔
    GRID
}
