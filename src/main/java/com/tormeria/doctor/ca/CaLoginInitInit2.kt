/*
 * Runnable singleton whose run deletes the certificate through CABusinessDispatch.
 */
package com.tormeria.doctor.ca

import com.tormeria.doctor.ca.business.CABusinessDispatch

object CaLoginInitInit2 : Runnable {
    override fun run() {
        CABusinessDispatch.deleteCert()
    }

}
