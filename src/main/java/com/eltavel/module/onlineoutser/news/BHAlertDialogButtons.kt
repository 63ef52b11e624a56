package com.eltavel.module.onlineoutser.news

import com.eltavel.module.onlineoutser.view.BHAlertDialog

/** The medical-record prompts' confirm button. */
fun BHAlertDialog.Builder.ok(text: String, onClick: (BHAlertDialog) -> Unit): BHAlertDialog.Builder =
    setOkButton(text, onClick)

/** The medical-record prompts' cancel button. */
fun BHAlertDialog.Builder.cancel(text: String, onClick: (BHAlertDialog) -> Unit): BHAlertDialog.Builder =
    setCancelButton(text, onClick)
