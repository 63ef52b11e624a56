/*
 * The list parameter is nullable, so an implementation must handle a search that brings back no
 * list at all.
 */
package com.soldenia.doctor.worktable.view.docpatmanager

import com.soldenia.common.byh.entity.response.PatGroupDataRes

/** Shows the doctor's patients found by a search. */
interface ISearchPatListView {
    fun bindSearchpatListViews(data: List<PatGroupDataRes>?)
}
