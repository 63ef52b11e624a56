/*
 * Maps a DoctorStatusEntity to the code, color and texts shown for a doctor's CA state through the
 * static parse; a null entity becomes code -1.
 */
package com.tormeria.doctor.ca.entity.by

import com.tormeria.doctor.ca.entity.DoctorStatusEntity

/**
 * 医生 CA 状态的展示：code 0 可用，-2 未提交认证，4 认证未通过需重新认证，其他为处理中或查询失败
 */
class UserStatus(
    val code: Int,
    val isShow: Boolean,
    /**
     * 状态栏背景色，带 3f 透明度；去掉 3f 即文字颜色
     */
    val colorStr: String,
    val codeDesc: String,
    val codeDescDetail: String
) {
    companion object {
        /**
         * JvmStatic lets Java call UserStatus.parse directly, without going through Companion.
         */
        @JvmStatic
        fun parse(entity: DoctorStatusEntity?): UserStatus {
            if (entity == null) {
                return UserStatus(-1, true, "#3fF56C6C", "获取CA状态失败", "请检查网络后重试")
            }
            // userStatus 2 maps to code 0, 1 to 1 and 3 to 4. For null or any other value,
            // stampStatus 11 still counts as certified: userStatus null with stampStatus 11 gives
            // code 0, otherwise the result is -2.
            return when (entity.userStatus) {
                2 -> UserStatus(0, true, "#3f67C23A", "已认证", "CA证书可正常使用")
                1 -> UserStatus(1, true, "#3fE6A23C", "认证中", "认证资料审核中，请耐心等待")
                3 -> UserStatus(4, true, "#3fF56C6C", "认证未通过", "请核对信息后重新认证")
                else -> if (entity.stampStatus == 11)
                    UserStatus(0, true, "#3f67C23A", "已认证", "CA证书可正常使用")
                else
                    UserStatus(-2, true, "#3fE6A23C", "未认证", "请提交认证后使用CA签名")
            }
        }
    }
}
