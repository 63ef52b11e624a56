/*
 * Builds a two-channel drug application in three steps. First it searches the hospital's patients
 * by name. Then it chooses one, and a search with exactly one hit chooses it at once. Finally it
 * checks the form and sends it with drugCommit. found and patientAdapter are filled in the same
 * loop and order, so a list position indexes found directly. patient keeps the choice across later
 * searches until another is chosen, and the screen closes only when the commit succeeds.
 */
package com.tormeria.doctor.medicloud.two_channel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.tormeria.doctor.medicloud.entity.res.PatientNameParam;
import com.tormeria.doctor.medicloud.entity.res.TwoChannelObtainPresEntity;
import com.tormeria.doctor.medicloud.model.NewModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.widget.ProgressObserverOV;

import java.util.ArrayList;
import java.util.List;

/**
 * 双通道开药: finds the patient by name among the hospital's cards, takes the diagnosis and the
 * two-channel drug with its quantity, and sends the application (NewModel.drugCommit).
 */
public class TwoChannelDrugInfoEditActivity extends BaseActivity {
    private final NewModel model = new NewModel();
    /**
     * found holds the last search's patients, in the same order as the rows of patientAdapter.
     */
    private final List<PatientInfoEntity> found = new ArrayList<>();
    /**
     * patient stays null until one is chosen, and commit refuses to send while it is null.
     */
    private PatientInfoEntity patient;
    private EditText etName, etDiagnosis, etDrugName, etDrugSpec, etQuantity;
    private TextView tvPatient;
    private ArrayAdapter<String> patientAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_two_channel_drug_edit;
    }

    @Override
    protected void goStart() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        etName = findViewById(R.id.et_patient_name);
        etDiagnosis = findViewById(R.id.et_diagnosis);
        etDrugName = findViewById(R.id.et_drug_name);
        etDrugSpec = findViewById(R.id.et_drug_spec);
        etQuantity = findViewById(R.id.et_quantity);
        tvPatient = findViewById(R.id.tv_patient);
        ListView patients = findViewById(R.id.lv_patients);
        patientAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        patients.setAdapter(patientAdapter);
        // The tapped position is valid in found because both lists were filled together in next.
        patients.setOnItemClickListener((parent, view, position, id) -> choose(found.get(position)));
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        findViewById(R.id.btn_commit).setOnClickListener(v -> commit());
    }

    private void search() {
        String name = etName.getText().toString().trim();
        // A blank or spaces-only name shows a toast and sends no request.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入患者姓名");
            return;
        }
        PatientNameParam param = new PatientNameParam();
        param.setPatientName(name);
        model.searchPatientList(param).subscribe(new ProgressObserverOV<ResponseBody<List<PatientInfoEntity>>>() {
            @Override
            protected Context attachContext() {
                return TwoChannelDrugInfoEditActivity.this;
            }

            @Override
            protected void reqErr(int code, String msg) {
            }

            @Override
            protected void next(ResponseBody<List<PatientInfoEntity>> response) {
                // Both lists are cleared before refilling, so a new search replaces the old rows,
                // and null data leaves both empty.
                found.clear();
                if (response.getData() != null) found.addAll(response.getData());
                patientAdapter.clear();
                for (PatientInfoEntity p : found) {
                    // Gender 1 shows 男 and any other value shows 女. A 40-year-old with gender 1
                    // reads "name  男  40岁  idCard".
                    patientAdapter.add(p.getPatientName() + "  " + (p.getGender() == 1 ? "男" : "女") + "  " + p.getAge() + "岁  " + p.getIdCard());
                }
                // No hits gives a toast, one hit is chosen at once, and several wait for a tap. An
                // earlier choice stays chosen when a search finds none or several.
                if (found.isEmpty()) ToastUtils.showShort("未找到该患者");
                else if (found.size() == 1) choose(found.get(0));
            }
        });
    }

    private void choose(PatientInfoEntity p) {
        patient = p;
        tvPatient.setText(p.getPatientName() + "  " + p.getIdCard());
    }

    private void commit() {
        String quantity = etQuantity.getText().toString().trim();
        // The checks run in order and only the first failure shows its toast. The drug spec is not
        // checked, so it may go out empty.
        if (patient == null) {
            ToastUtils.showShort("请先选择患者");
        } else if (TextUtils.isEmpty(etDiagnosis.getText().toString().trim())) {
            ToastUtils.showShort("请输入诊断");
        } else if (TextUtils.isEmpty(etDrugName.getText().toString().trim())) {
            ToastUtils.showShort("请输入药品名称");
        } else if (!quantity.matches("[1-9]\\d*")) {
            ToastUtils.showShort("请输入正确的数量");
        } else {
            TwoChannelObtainPresEntity entity = new TwoChannelObtainPresEntity();
            // Patient fields come from the chosen search result, not the name box, so editing the
            // name after choosing changes nothing that is sent.
            entity.setAdmissionId(patient.getAdmissionId());
            entity.setPatientName(patient.getPatientName());
            entity.setIdCard(patient.getIdCard());
            entity.setDiagnosis(etDiagnosis.getText().toString().trim());
            entity.setDrugName(etDrugName.getText().toString().trim());
            entity.setDrugSpec(etDrugSpec.getText().toString().trim());
            entity.setQuantity(quantity);
            model.drugCommit(entity).subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
                @Override
                protected Context attachContext() {
                    return TwoChannelDrugInfoEditActivity.this;
                }

                @Override
                protected void reqErr(int code, String msg) {
                }

                @Override
                protected void next(ResponseBody<Object> response) {
                    ToastUtils.showShort("申请已提交");
                    // The screen closes only on success; a failed request leaves the form filled.
                    finish();
                }
            });
        }
    }
}
