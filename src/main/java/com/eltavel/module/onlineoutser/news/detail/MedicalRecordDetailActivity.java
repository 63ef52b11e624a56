/*
 * Shows the header of a medical record or prescription from intent extras alone. start packs the
 * order's fields into the intent, and onCreate reads them back to set the title and three text
 * lines. Nothing is fetched on this screen.
 */
package com.eltavel.module.onlineoutser.news.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltavel.module.onlineoutser.R;

/**
 * The detail of an order's medical record (type 1) or prescription (type 2) opened from its chat
 * card: the order's department, time and patient above it.
 */
public class MedicalRecordDetailActivity extends AppCompatActivity {
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_PRESCRIPTION = 2;

    /**
     * Every string may be null; each one ends up as text, and a null prints as "null".
     */
    public static void start(Context context, String admId, int type, String deptName, String admTime,
                             String patientName, String age, String gender) {
        Intent intent = new Intent(context, MedicalRecordDetailActivity.class)
                .putExtra("admId", admId)
                .putExtra("type", type)
                .putExtra("deptName", deptName)
                .putExtra("admTime", admTime)
                .putExtra("patientName", patientName)
                .putExtra("age", age)
                .putExtra("gender", gender);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_detail);
        Intent i = getIntent();
        // A missing type counts as a record, and every value other than 2 shows the record title.
        setTitle(i.getIntExtra("type", TYPE_RECORD) == TYPE_PRESCRIPTION ? "处方详情" : "病历详情");
        ((TextView) findViewById(R.id.record_patient)).setText(
                i.getStringExtra("patientName") + "/" + i.getStringExtra("gender") + "/" + i.getStringExtra("age"));
        ((TextView) findViewById(R.id.record_dept)).setText(i.getStringExtra("deptName") + "  " + i.getStringExtra("admTime"));
        ((TextView) findViewById(R.id.record_adm)).setText(i.getStringExtra("admId"));
    }
}
