/*
 * Role type codes as string constants: "1" patient user, "2" drugstore pharmacist, "3" doctor, "4"
 * health manager, "5" consulting pharmacist.
 */
package cn.sytalor.internet.hospital.constants

object IhRoleType {

    /**
     * 患者用户
     */
    const val USER = "1"

    /**
     * 药店药师
     */
    const val DRUGSTORE = "2"

    /**
     * 普通医生
     */
    const val DOCTOR = "3"

    /**
     * 健康管理师
     */
    const val HEALTH_MANAGER = "4"

    /**
     * 就诊药师
     */
    const val PHARMACIST = "5"

}
