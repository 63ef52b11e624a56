package com.tormeria.doctor.medicloud.entity.res

/**
 * Answer of mainDetail, handed to the detail page as it is.
 */
class NewEleDetailsRes
