// Stand-in for BRV's global settings object (com.drake.brv.utils.BRV; BRV is served by JitPack only).
package com.drake.brv.utils

object BRV {
    // 数据绑定时把 model 设给布局的这个变量 (BR id)，-1 表示不设
    var b: Int = -1
}
