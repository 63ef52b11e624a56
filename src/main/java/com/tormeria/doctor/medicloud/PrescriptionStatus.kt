/*
 * Looks up the title, description and colour for a status code in one of four fixed tables. Each
 * table maps a status to a three-element array, and the three getters read that array at index 0,
 * 1 and 2. A status missing from the chosen table falls back to UNKNOWN, so the getters never
 * return null and never throw for a code that is not listed.
 */
package com.tormeria.doctor.medicloud

/**
 * The titles, descriptions and colours of a prescription's status (itemStatus) as each side sees
 * it: Other for the prescribing doctor, YS for the pharmacist (药师) and SF for the review (审方)
 * screens, and ht for the HT platforms' review list, whose itemStatus runs 1 to 7. A colour is a string for Color.parseColor; an unknown status gets a neutral title.
 */
class PrescriptionStatus private constructor(private val table: Map<Int, Array<String>>) {

    /**
     * Example: YS.getStatus(60) gives "不合理" while Other.getStatus(60) gives "已失效".
     * SF.getStatus(30) is not in SF's table, so it gives "处方详情".
     */
    fun getStatus(status: Int): String = (table[status] ?: UNKNOWN)[0]

    fun getStatusDesc(status: Int): String = (table[status] ?: UNKNOWN)[1]

    fun getColor(status: Int): String = (table[status] ?: UNKNOWN)[2]

    companion object {
        /**
         * The fallback has an empty description and a valid hex colour, so Color.parseColor still
         * accepts it for an unknown status.
         */
        private val UNKNOWN = arrayOf("处方详情", "", "#3576E0")

        /**
         * The constructor is private, so these four instances are the only tables there are.
         */
        val Other = PrescriptionStatus(mapOf(
                30 to arrayOf("待支付", "等待患者支付", "#FF9F07"),
                50 to arrayOf("待审核", "处方已提交，等待药师审核", "#FF9F07"),
                60 to arrayOf("已失效", "处方未通过药师审核", "#FF5F5F"),
                90 to arrayOf("已取消", "处方已取消", "#999999"),
                105 to arrayOf("待发药", "患者已支付，等待发药", "#3576E0"),
                120 to arrayOf("已完成", "患者已取药，处方已完成", "#00BB8E"),
                200 to arrayOf("审核通过", "药师审核通过，等待患者支付", "#00BB8E")))

        val YS = PrescriptionStatus(mapOf(
                30 to arrayOf("待支付", "审核已通过，等待患者支付", "#FF9F07"),
                50 to arrayOf("待审核", "请尽快审核该处方", "#FF9F07"),
                60 to arrayOf("不合理", "已审核为不合理处方", "#FF5F5F"),
                90 to arrayOf("已取消", "处方已取消", "#999999"),
                105 to arrayOf("待发药", "患者已支付，等待发药", "#3576E0"),
                120 to arrayOf("已完成", "处方已完成", "#00BB8E"),
                200 to arrayOf("合理", "已审核为合理处方", "#00BB8E")))

        val SF = PrescriptionStatus(mapOf(
                50 to arrayOf("待审方", "处方等待审方", "#FF9F07"),
                60 to arrayOf("审方不通过", "处方审方不通过", "#FF5F5F"),
                200 to arrayOf("审方通过", "处方审方通过", "#00BB8E")))

        val ht = PrescriptionStatus(mapOf(
                1 to arrayOf("待处理", "处方等待处理", "#FF9F07"),
                2 to arrayOf("审方中", "处方审方中", "#FF9F07"),
                3 to arrayOf("已接收", "处方已接收", "#3576E0"),
                4 to arrayOf("已驳回", "处方已驳回", "#FF5F5F"),
                5 to arrayOf("已通过", "处方审核通过", "#00BB8E"),
                6 to arrayOf("已取药", "患者已取药", "#00BB8E"),
                7 to arrayOf("处方作废", "处方已作废", "#999999")))
    }
}
