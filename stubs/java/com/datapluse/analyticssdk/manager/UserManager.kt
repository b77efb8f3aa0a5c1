// Stand-in for the datapluse analytics SDK's UserManager (private SDK, served by no registry).
package com.datapluse.analyticssdk.manager

import com.datapluse.analyticssdk.enums.UserTypeEnum

object UserManager {
    var userId: String? = null
        private set
    var userType: UserTypeEnum? = null
        private set

    @JvmStatic
    fun updateUserType(type: UserTypeEnum) {
        userType = type
    }

    @JvmStatic
    fun setUserIdAndType(uid: String?, type: UserTypeEnum) {
        userId = uid
        userType = type
    }
}
