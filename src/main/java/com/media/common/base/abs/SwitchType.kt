/*
 * The two layouts a SwitchAble page can be asked to take.
 */
package com.media.common.base.abs

enum class SwitchType { GRID, VERTICAL }
