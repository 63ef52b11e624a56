/*
 * Binds patient entries to the referral form's patient rows, one Data per row. Data is a plain
 * bean holding what the row shows, and ReferralApi also sends a Data as the body of
 * savePatientInfo.
 */
package com.tormeria.module_bothreferral.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.module_bothreferral.R;

import java.util.List;

/**
 * The patient rows of the referral form: name, sex, age, ID number and contact.
 */
public class PatientListAdater extends BaseQuickAdapter<PatientListAdater.Data, BaseViewHolder> {

    public PatientListAdater(@Nullable List<Data> data) {
        super(R.layout.apply_table_patient_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        // Reads the fields directly, which the outer class may do with its nested class's private
        // fields; sex and age have setters but no getters.
        helper.setText(R.id.paName, item.name)
                .setText(R.id.paSex, item.sex)
                .setText(R.id.paAge, item.age)
                .setText(R.id.paIdCard, item.idCard)
                .setText(R.id.paPhone, item.contaceWay);
    }

    /**
     * One patient as typed on the add page; sexType is the value of the chosen sex.
     */
    public static class Data {
        private String name;
        private String sex;
        /**
         * Not bound by convert; only sex is shown.
         */
        private String sexType;
        private String age;
        private String idCard;
        /**
         * Shown in the paPhone view.
         */
        private String contaceWay;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSexType() {
            return sexType;
        }

        public void setSexType(String sexType) {
            this.sexType = sexType;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getContaceWay() {
            return contaceWay;
        }

        public void setContaceWay(String contaceWay) {
            this.contaceWay = contaceWay;
        }
    }
}
