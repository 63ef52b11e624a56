/*
 * Shows a prescription review detail screen. It copies eleven intent extras, including the
 * DrugTypeData under DRUG_TYPE and the mzjh flag defaulting to false, into
 * MzjhPrescriptionReviewDetailsFragment.newInstance. It then loads the result as the root fragment
 * of hlyy_root.
 */
package com.tormeria.doctor.medicloud.activity;

import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.fragment.mzjh.MzjhPrescriptionReviewDetailsFragment;
import com.soldenia.common.base.rmvp.BaseActivity;

public class LlyySystemAuditActivity extends BaseActivity {

    @Override
    public void goStart() {
        // DRUG_TYPE must hold a DrugTypeData; any other Serializable makes this cast throw, and a
        // missing extra is passed on as null.
        DrugTypeData mData = (DrugTypeData) getIntent().getSerializableExtra("DRUG_TYPE");
        MzjhPrescriptionReviewDetailsFragment fragment = MzjhPrescriptionReviewDetailsFragment.newInstance(getIntent().getStringExtra("json"),
                getIntent().getStringExtra("icd"),
                getIntent().getStringExtra("orderNumber"),
                getIntent().getStringExtra("orderCode"),
                getIntent().getStringExtra("result"),
                mData,
                getIntent().getStringExtra("remarks"),
                getIntent().getStringExtra("signUrl"),
                getIntent().getStringExtra("icdName"),
                getIntent().getStringExtra("pw"),
                getIntent().getBooleanExtra("mzjh",false)
        );
        loadRootFragment(R.id.hlyy_root, fragment);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.ca_hlyy_deatils_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
