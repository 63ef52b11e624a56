package com.soldenia.doctor.worktable.presenter.docpatmanager

import com.soldenia.common.base.rmvp.BasePresenter
import com.soldenia.doctor.worktable.module.impl.DocPatManagerModel

/**
 * Adds a patient to one of the doctor's groups: SaveDoctorPatientRelationObserver saves the
 * relation through this presenter's model once the ID card is verified.
 */
class AddDocRelationGroupPresent : BasePresenter<Any, DocPatManagerModel>()
