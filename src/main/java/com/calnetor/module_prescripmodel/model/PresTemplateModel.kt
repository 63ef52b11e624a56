/*
 * Filled per row of the template list. drugDetial stays raw text until the row is tapped, when
 * CfModelItemListener parses it into PresTemplateBackItem drugs.
 */
package com.calnetor.module_prescripmodel.model

/**
 * A prescription template of the list: its id, drug type (4: western and patent drugs, others:
 * herbal pieces), name, remark, and its drugs as JSON text (drugDetial, a list of
 * PresTemplateBackItem).
 */
class PresTemplateModel {
    var xId: String? = null
    var drugType: Int = 0
    var groupName: String? = null
    var xremark: String? = null
    var drugDetial: String? = null
}
