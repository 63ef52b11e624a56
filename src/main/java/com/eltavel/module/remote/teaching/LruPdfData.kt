/*
 * Wraps a list of PDF URLs; toLruPdfData builds one from any string list.
 */
package com.eltavel.module.remote.teaching

/** The courseware PDFs of the item being played, posted to the courseware view. */
class LruPdfData(val pdfs: List<String>)

fun List<String>.toLruPdfData() = LruPdfData(this)
