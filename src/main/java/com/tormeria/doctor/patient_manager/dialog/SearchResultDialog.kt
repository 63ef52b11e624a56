/*
 * Hosts a caller-supplied DiseaseTagAdapter in a list inside a dialog. The adapter, and with it
 * the rows and the item listener, stays with the caller, who can refresh the data while the dialog
 * shows.
 */
package com.tormeria.doctor.patient_manager.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.adapter.DiseaseTagAdapter

/**
 * Shows the disease-tag search results; the caller handles taps through adapter's item listener.
 */
class SearchResultDialog(context: Context, val adapter: DiseaseTagAdapter) : Dialog(context) {

    /**
     * Set only in onCreate, so reading it before the dialog is first shown throws.
     */
    lateinit var rv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_patient_search_result_dialog)
        rv = findViewById(R.id.search_result_list)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
    }
}
